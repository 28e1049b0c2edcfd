package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

public class cacheStatic
{
	public static cacheCorePage getPage(int pageId, cacheIPageFactory factory) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO cacheStatic.getPage");
	}
}
