package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class defTable
{
	public defColumn getColDefOf(int columnId) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO defTable.getColDefOf");
	}

	public collxnVector getColumnDefVector()
	{
		throw new UnsupportedOperationException("GAP-TODO defTable.getColumnDefVector");
	}

	public int getTablePageSizeInK()
	{
		throw new UnsupportedOperationException("GAP-TODO defTable.getTablePageSizeInK");
	}
}
