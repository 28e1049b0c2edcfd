package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.parse.parseToken;

public class expBase implements expInterface
{
	public dtInterface getData() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expBase.getData");
	}

	public void setEvaluate(boolean evaluate)
	{
		throw new UnsupportedOperationException("GAP-TODO expBase.setEvaluate");
	}

	public void setCorrelationName(parseToken name)
	{
		throw new UnsupportedOperationException("GAP-TODO expBase.setCorrelationName");
	}
}
