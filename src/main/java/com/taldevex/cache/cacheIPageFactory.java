/*
 * Makes typed pages; cacheManager.getPage remakes a cached page whose type differs.
 */
package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

public interface cacheIPageFactory
{
	public cacheCorePage makePage(int pageId) throws dbexcpException;

	public int getPageType();
}
