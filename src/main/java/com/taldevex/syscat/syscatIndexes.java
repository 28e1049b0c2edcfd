/*
 * Stores an index definition as a SYSINDEXES row and rebuilds it from that row. The key column ids
 * are flattened to text by the two ids helpers, which syscatConstraints also uses. get needs the
 * owning defTable from the caller, since the row keeps only the table's id.
 */
package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import java.sql.Types;

/** A row of the indexes catalog, system table 5; the key is the table id; columns as "id,id". */
public class syscatIndexes extends syscatBase
{
	static final defTable m_Table = define(5, "SYSINDEXES", "TABLEID", Types.INTEGER, "INDEXNAME", Types.VARCHAR, "ISUNIQUE", Types.INTEGER,
		"COLUMNS", Types.VARCHAR, "ROOTPAGE", Types.INTEGER);

	public syscatIndexes() throws dbexcpException
	{
		super(m_Table);
	}

	protected syscatBase newRow() throws dbexcpException
	{
		return new syscatIndexes();
	}

	public void put(defIndex index) throws dbexcpException
	{
		m_Values[0] = index.getTableDef().getTableId();
		m_Values[1] = index.getName();
		m_Values[2] = index.isUnique() ? 1 : 0;
		m_Values[3] = ids(index.getKeyColumnIds());
		m_Values[4] = index.getRootPageId();
	}

	public int getTableId()
	{
		return getInt(0);
	}

	defIndex get(defTable table)
	{
		return new defIndex((String) m_Values[1], table, ids((String) m_Values[3]), getInt(2) == 1, getInt(4));
	}

	static String ids(int[] ids)
	{
		// Joins the ids with commas, putting a separator only before the second and later ones:
		// {3, 1, 7} gives "3,1,7", and an empty array gives an empty string.
		StringBuilder b = new StringBuilder();
		for (int i : ids)
			b.append(b.length() > 0 ? "," : "").append(i);
		return b.toString();
	}

	static int[] ids(String s)
	{
		return s == null || s.isEmpty() ? new int[0] : java.util.Arrays.stream(s.split(",")).mapToInt(Integer::parseInt).toArray();
	}
}
