/*
 * Describes an index as fixed values set at construction: its name, owning table, key column ids
 * in key order, uniqueness and the root page of its B-tree.
 */
package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;

/** An index: name, table, key columns in order, uniqueness, B-tree root page. */
public class defIndex
{
	private final String m_Name;
	private final defTable m_Table;
	private final int[] m_Columns;
	private final boolean m_Unique;
	private final int m_Root;

	public defIndex(String name, defTable table, int[] columns, boolean unique, int root)
	{
		m_Name = name;
		m_Table = table;
		m_Columns = columns;
		m_Unique = unique;
		m_Root = root;
	}

	public String getName()
	{
		return m_Name;
	}

	public int getNumberOfKeyColumns() throws dbexcpException
	{
		return m_Columns.length;
	}

	public int getKeyColumnId(int keyPosition) throws dbexcpException
	{
		// keyPosition counts from 0 within the key order; a position outside the array throws
		// ArrayIndexOutOfBoundsException, not dbexcpException.
		return m_Columns[keyPosition];
	}

	public int[] getKeyColumnIds()
	{
		// Returns the stored array itself, so a change by a caller changes this index.
		return m_Columns;
	}

	public defTable getTableDef() throws dbexcpException
	{
		return m_Table;
	}

	public boolean isUnique()
	{
		return m_Unique;
	}

	public int getRootPageId()
	{
		return m_Root;
	}
}
