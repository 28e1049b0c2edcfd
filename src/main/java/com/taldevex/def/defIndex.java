package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;

public class defIndex
{
	public int getNumberOfKeyColumns() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO defIndex.getNumberOfKeyColumns");
	}

	public int getKeyColumnId(int keyPosition) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO defIndex.getKeyColumnId");
	}

	public defTable getTableDef() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO defIndex.getTableDef");
	}
}
