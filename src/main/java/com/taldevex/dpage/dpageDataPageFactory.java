/*
 * A single shared factory the page cache calls to build dpageDataPage objects for page ids,
 * reporting page type 1 for them.
 */
package com.taldevex.dpage;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

/** Makes dpageDataPage objects for the page cache. */
public class dpageDataPageFactory implements cacheIPageFactory
{
	public static final dpageDataPageFactory m_Factory = new dpageDataPageFactory();

	public cacheCorePage makePage(int pageId) throws dbexcpException
	{
		return new dpageDataPage(pageId);
	}

	public int getPageType()
	{
		return 1;
	}
}
