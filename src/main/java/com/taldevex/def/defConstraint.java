package com.taldevex.def;

import com.taldevex.parse.parseToken;

/**
 * A constraint of a table: type P (primary key), U (unique), C (check) or F (foreign key), its
 * columns, its CHECK condition as SQL text, the referenced table and columns, and its index.
 */
public class defConstraint
{
	private final String m_Name, m_Type, m_Check, m_Index;
	private final int m_TableId, m_RefTableId;
	private final int[] m_Columns, m_RefColumns;

	public defConstraint(String name, int tableId, String type, int[] columns, String check, int refTableId, int[] refColumns, String index)
	{
		m_Name = name;
		m_TableId = tableId;
		m_Type = type;
		m_Columns = columns;
		m_Check = check;
		m_RefTableId = refTableId;
		m_RefColumns = refColumns;
		m_Index = index;
	}

	public parseToken getConstraintName()
	{
		return new parseToken(m_Name);
	}

	public String getName()
	{
		return m_Name;
	}

	public int getTableId()
	{
		return m_TableId;
	}

	public String getType()
	{
		return m_Type;
	}

	public int[] getColumns()
	{
		return m_Columns;
	}

	public String getCheck()
	{
		return m_Check;
	}

	public int getRefTableId()
	{
		return m_RefTableId;
	}

	public int[] getRefColumns()
	{
		return m_RefColumns;
	}

	public String getIndexName()
	{
		return m_Index;
	}
}
