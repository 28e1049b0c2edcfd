package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

public class expAggFunction
{
	public boolean getDistinct()
	{
		throw new UnsupportedOperationException("GAP-TODO expAggFunction.getDistinct");
	}

	public expColumn checkDistinctAggColumn() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expAggFunction.checkDistinctAggColumn");
	}
}
