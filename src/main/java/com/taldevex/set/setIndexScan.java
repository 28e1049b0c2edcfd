package com.taldevex.set;

import com.taldevex.dbexcp.dbexcpException;

public class setIndexScan
{
	public boolean isAnyNullSourceOperand() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO setIndexScan.isAnyNullSourceOperand");
	}
}
