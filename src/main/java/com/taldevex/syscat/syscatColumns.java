package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

public class syscatColumns
{
	public syscatColumns() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.syscatColumns");
	}

	public void putTableId(int tableId)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putTableId");
	}

	public void putColumnName(String name)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putColumnName");
	}

	public void putColumnId(int columnId)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putColumnId");
	}

	public void putPosition(int position)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putPosition");
	}

	public void putColumnType(int type)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putColumnType");
	}

	public void putColumnLength(int length)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putColumnLength");
	}

	public void putColumnScale(int scale)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putColumnScale");
	}

	public void putNullType(byte nullType)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putNullType");
	}

	public void putDefValue(String defValue)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.putDefValue");
	}

	public void insertRow() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO syscatColumns.insertRow");
	}
}
