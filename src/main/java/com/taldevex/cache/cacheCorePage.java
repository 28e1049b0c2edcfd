package com.taldevex.cache;

import com.taldevex.collxn.collxnDoubleLinkNode;
import com.taldevex.dbexcp.dbexcpException;

public class cacheCorePage extends collxnDoubleLinkNode
{
	public int m_pageSize;

	public void synchronizeDataBlock(int flag) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO cacheCorePage.synchronizeDataBlock");
	}

	public int getPageSize()
	{
		throw new UnsupportedOperationException("GAP-TODO cacheCorePage.getPageSize");
	}

	public int getPageId()
	{
		throw new UnsupportedOperationException("GAP-TODO cacheCorePage.getPageId");
	}

	public byte[] getBytes()
	{
		throw new UnsupportedOperationException("GAP-TODO cacheCorePage.getBytes");
	}

	public void prepareForModify() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO cacheCorePage.prepareForModify");
	}

	public void releasePage() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO cacheCorePage.releasePage");
	}
}
