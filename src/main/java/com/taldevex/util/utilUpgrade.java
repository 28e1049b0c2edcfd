package com.taldevex.util;

import com.taldevex.dbexcp.dbexcpException;

public class utilUpgrade
{
	public utilUpgrade(String dbName)
	{
		throw new UnsupportedOperationException("GAP-TODO utilUpgrade.utilUpgrade");
	}

	public void start() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO utilUpgrade.start");
	}

	public void end() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO utilUpgrade.end");
	}
}
