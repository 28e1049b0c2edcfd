package com.taldevex.def;

public class defColumn
{
	public defColumnName getColumnName()
	{
		throw new UnsupportedOperationException("GAP-TODO defColumn.getColumnName");
	}

	public int getColumnId()
	{
		throw new UnsupportedOperationException("GAP-TODO defColumn.getColumnId");
	}

	public int getColumnType()
	{
		throw new UnsupportedOperationException("GAP-TODO defColumn.getColumnType");
	}

	public int getColumnLength()
	{
		throw new UnsupportedOperationException("GAP-TODO defColumn.getColumnLength");
	}

	public int getColumnScale()
	{
		throw new UnsupportedOperationException("GAP-TODO defColumn.getColumnScale");
	}

	public boolean isColumnNullable()
	{
		throw new UnsupportedOperationException("GAP-TODO defColumn.isColumnNullable");
	}

	public boolean isIdentity()
	{
		throw new UnsupportedOperationException("GAP-TODO defColumn.isIdentity");
	}
}
