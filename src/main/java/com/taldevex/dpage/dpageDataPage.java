package com.taldevex.dpage;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;

public class dpageDataPage extends cacheCorePage
{
	public dpageDataPage(int pageId) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO dpageDataPage.dpageDataPage");
	}

	public bufferRange getUsableRange() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO dpageDataPage.getUsableRange");
	}

	public int getNextPageId()
	{
		throw new UnsupportedOperationException("GAP-TODO dpageDataPage.getNextPageId");
	}

	public int getPreviousPageId()
	{
		throw new UnsupportedOperationException("GAP-TODO dpageDataPage.getPreviousPageId");
	}

	public cacheCorePage allocatePage() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO dpageDataPage.allocatePage");
	}
}
