/*
 * Reads and updates the tables catalog and assembles full table definitions from it. find looks a
 * table up by id or by schema and name. It then gathers the table's columns, indexes and
 * constraints from the SYSCOLUMNS, SYSINDEXES and SYSCONSTRAINTS rows. Table ids come from a
 * counter in the cache manager's header, and identity values come from the IDENTITYVALUE slot of
 * the table's own row.
 */
package com.taldevex.syscat;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defTable;
import java.sql.Types;

/** A row of the tables catalog, system table 1; the key is the table id. */
public class syscatTables extends syscatBase
{
	static final defTable m_Table = define(1, "SYSTABLES", "TABLEID", Types.INTEGER, "SCHEMANAME", Types.VARCHAR, "TABLENAME", Types.VARCHAR,
		"FIRSTPAGE", Types.INTEGER, "PAGESIZE", Types.INTEGER, "IDENTITYVALUE", Types.BIGINT);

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

	public int getTableId()
	{
		return getInt(0);
	}

	/** A new table id. */
	public static int nextTableId() throws dbexcpException
	{
		// Hands out the header's current value and stores the next one: a header of 100 returns
		// 100 and leaves 101.
		int id = cacheManager.getCacheManager().getHeader(cacheManager.HDR_NEXTID);
		cacheManager.getCacheManager().setHeader(cacheManager.HDR_NEXTID, id + 1);
		return id;
	}

	/** The definition of the table with its columns, indexes and constraints, or null when there is none. */
	public static defTable getTableDef(String schema, String name) throws dbexcpException
	{
		return find(schema, name, 0);
	}

	/** The definition of the table with the id, or null. */
	public static defTable getTableDef(int tableId) throws dbexcpException
	{
		return find(null, null, tableId);
	}

	private static defTable find(String schema, String name, int id) throws dbexcpException
	{
		// An id of 0 selects by name: the key is null, and each returned row's schema and name are
		// compared. Schema and name must therefore not be null in that case.
		collxnIEnumerator e = new syscatTables().selectRowArray(id == 0 ? null : (Object) id).elements();
		while (e.hasMoreElements())
		{
			syscatTables t = (syscatTables) e.nextElement();
			if (id != 0 || schema.equals(t.m_Values[1]) && name.equals(t.m_Values[2]))
			{
				defTable d = new defTable(t.getInt(0), (String) t.m_Values[1], (String) t.m_Values[2], t.getInt(3), t.getInt(4));
				java.util.ArrayList<com.taldevex.def.defColumn> cols = new java.util.ArrayList<com.taldevex.def.defColumn>();
				for (collxnIEnumerator c = new syscatColumns().selectRowArray(d.getTableId()).elements(); c.hasMoreElements(); )
					cols.add(((syscatColumns) c.nextElement()).getColumnDef());
				// Columns are added in POSITION order, whatever order the catalog returns them in:
				// positions 3, 1, 2 are added as 1, 2, 3.
				cols.sort((a, b) -> a.getPosition() - b.getPosition());
				for (com.taldevex.def.defColumn c : cols)
					d.addColumn(c);
				collxnIEnumerator x = new syscatIndexes().selectRowArray(d.getTableId()).elements();
				while (x.hasMoreElements())
					d.getIndexes().addElement(((syscatIndexes) x.nextElement()).get(d));
				x = new syscatConstraints().selectRowArray(null).elements();
				while (x.hasMoreElements())
				{
					defConstraint c = ((syscatConstraints) x.nextElement()).get();
					if (c.getTableId() == d.getTableId())
						d.getConstraints().addElement(c);
					// A foreign key ("F") that refers to this table is also listed as referencing
					// it, so a self-referencing key lands in both lists.
					if (c.getType().equals("F") && c.getRefTableId() == d.getTableId())
						d.getReferencingConstraints().addElement(c);
				}
				return d;
			}
		}
		return null;
	}

	/** The next value of the table's identity column, counted in the catalog. */
	public static long nextIdentity(int tableId, long atLeast) throws dbexcpException
	{
		syscatTables t = (syscatTables) new syscatTables().selectRowArray(tableId).elementAt(0);
		long v = Math.max(t.m_Values[5] == null ? 0 : ((Number) t.m_Values[5]).longValue(), atLeast);
		// Only a request without a floor advances the counter. With a stored 5, atLeast 0 gives 6,
		// atLeast 9 gives 9, and atLeast 3 keeps 5.
		if (atLeast == 0)
			v++;
		t.m_Values[5] = v;
		t.updateRow();
		return v;
	}
}
