package com.taldevex.syscat;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import java.sql.Types;

/** A row of the tables catalog, system table 1; the key is the table id. */
public class syscatTables extends syscatBase
{
	static final defTable m_Table = define(1, "SYSTABLES", "TABLEID", Types.INTEGER, "SCHEMANAME", Types.VARCHAR, "TABLENAME", Types.VARCHAR,
		"FIRSTPAGE", Types.INTEGER, "PAGESIZE", Types.INTEGER);

	public syscatTables() throws dbexcpException
	{
		super(m_Table);
	}

	protected syscatBase newRow() throws dbexcpException
	{
		return new syscatTables();
	}

	public void putTableId(int id)
	{
		m_Values[0] = id;
	}

	public void putSchemaName(String schema)
	{
		m_Values[1] = schema;
	}

	public void putTableName(String name)
	{
		m_Values[2] = name;
	}

	public void putFirstPage(int pageId)
	{
		m_Values[3] = pageId;
	}

	public void putPageSize(int pageSizeK)
	{
		m_Values[4] = pageSizeK;
	}

	/** A new table id. */
	public static int nextTableId() throws dbexcpException
	{
		int id = cacheManager.getCacheManager().getHeader(cacheManager.HDR_NEXTID);
		cacheManager.getCacheManager().setHeader(cacheManager.HDR_NEXTID, id + 1);
		return id;
	}

	/** The definition of the table with its columns, or null when there is none. */
	public static defTable getTableDef(String schema, String name) throws dbexcpException
	{
		collxnIEnumerator e = new syscatTables().selectRowArray(null).elements();
		while (e.hasMoreElements())
		{
			syscatTables t = (syscatTables) e.nextElement();
			if (schema.equals(t.m_Values[1]) && name.equals(t.m_Values[2]))
			{
				defTable d = new defTable(t.getInt(0), schema, name, t.getInt(3), t.getInt(4));
				collxnVector cols = new syscatColumns().selectRowArray(d.getTableId());
				defColumnSort: for (int pos = 0; pos < cols.size(); pos++)
					for (int i = 0; i < cols.size(); i++)
						if (((syscatColumns) cols.elementAt(i)).getInt(3) == pos)
						{
							d.addColumn(((syscatColumns) cols.elementAt(i)).getColumnDef());
							continue defColumnSort;
						}
				return d;
			}
		}
		return null;
	}
}
