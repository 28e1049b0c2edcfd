/*
 * Copies a defConstraint into a SYSCONSTRAINTS row and back, one field per slot. Column-id lists
 * are kept as comma-separated text through the helpers of syscatIndexes. put and get must
 * therefore use the same slots for COLUMNS (3) and REFCOLUMNS (6).
 */
package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defTable;
import java.sql.Types;

/** A row of the constraints catalog, system table 4; the key is the table id. */
public class syscatConstraints extends syscatBase
{
	static final defTable m_Table = define(4, "SYSCONSTRAINTS", "TABLEID", Types.INTEGER, "CONSTRAINTNAME", Types.VARCHAR, "TYPE", Types.VARCHAR,
		"COLUMNS", Types.VARCHAR, "CHECKTEXT", Types.VARCHAR, "REFTABLEID", Types.INTEGER, "REFCOLUMNS", Types.VARCHAR, "INDEXNAME", Types.VARCHAR);

	public syscatConstraints() throws dbexcpException
	{
		super(m_Table);
	}

	protected syscatBase newRow() throws dbexcpException
	{
		return new syscatConstraints();
	}

	public void put(defConstraint c)
	{
		m_Values[0] = c.getTableId();
		m_Values[1] = c.getName();
		m_Values[2] = c.getType();
		m_Values[3] = syscatIndexes.ids(c.getColumns());
		m_Values[4] = c.getCheck();
		m_Values[5] = c.getRefTableId();
		m_Values[6] = syscatIndexes.ids(c.getRefColumns());
		m_Values[7] = c.getIndexName();
	}

	public defConstraint get()
	{
		// The constructor takes the name before the table id, the reverse of the slot order. An
		// empty or null column text yields an empty id array.
		return new defConstraint((String) m_Values[1], getInt(0), (String) m_Values[2], syscatIndexes.ids((String) m_Values[3]), (String) m_Values[4], getInt(5),
			syscatIndexes.ids((String) m_Values[6]), (String) m_Values[7]);
	}
}
