package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

public class cacheManager
{
	public static cacheManager getCacheManager()
	{
		throw new UnsupportedOperationException("GAP-TODO cacheManager.getCacheManager");
	}

	public void checkRestrictedVersionSize() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO cacheManager.checkRestrictedVersionSize");
	}

	public String getCurrentDatabase()
	{
		throw new UnsupportedOperationException("GAP-TODO cacheManager.getCurrentDatabase");
	}
}
