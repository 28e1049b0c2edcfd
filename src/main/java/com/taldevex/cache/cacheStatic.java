package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

public class cacheStatic
{
	/** The page, pinned, read through the cache; the factory makes it when it is not cached. */
	public static cacheCorePage getPage(int pageId, cacheIPageFactory factory) throws dbexcpException
	{
		return cacheManager.getCacheManager().getPage(pageId, factory);
	}
}
