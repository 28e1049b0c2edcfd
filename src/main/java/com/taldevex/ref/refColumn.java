package com.taldevex.ref;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.dt.dtValue;

/** A column of a table reference, resolved: its value is the column of the table's current row. */
public class refColumn
{
	private final refTable m_Table;
	private final defColumn m_Column;

	public refColumn(refTable table, defColumn column)
	{
		m_Table = table;
		m_Column = column;
	}

	public defColumn getRefDefColumn()
	{
		return m_Column;
	}

	public refTable getRefTable()
	{
		return m_Table;
	}

	public dtValue getData() throws dbexcpException
	{
		return m_Table.getValue(m_Column);
	}

	public boolean equals(Object o)
	{
		return o instanceof refColumn && ((refColumn) o).m_Table == m_Table && ((refColumn) o).m_Column.getColumnId() == m_Column.getColumnId();
	}

	public int hashCode()
	{
		return m_Column.getColumnId();
	}
}
