package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

public class parseToken
{
	public String getStringValue()
	{
		throw new UnsupportedOperationException("GAP-TODO parseToken.getStringValue");
	}

	public int getType()
	{
		throw new UnsupportedOperationException("GAP-TODO parseToken.getType");
	}

	public dtInterface getData() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO parseToken.getData");
	}
}
