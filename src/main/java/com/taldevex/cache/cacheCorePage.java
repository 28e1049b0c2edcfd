package com.taldevex.cache;

import com.taldevex.collxn.collxnDoubleLinkNode;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.latch.latch;
import com.taldevex.transxn.transxnBase;

/**
 * A page in the page cache: its id and byte image. The fields of a page live in its bytes, so
 * synchronizeDataBlock has nothing to load (0) or store (1); initialize (2) formats a new page.
 */
public class cacheCorePage extends collxnDoubleLinkNode implements cacheConstants
{
	public int m_pageSize;
	protected final int m_PageId;
	protected final byte[] m_Bytes;
	int m_Pins;
	boolean m_Dirty;
	protected cacheIPageFactory m_Factory;
	private final latch m_Latch = new latch();

	public cacheCorePage(int pageId) throws dbexcpException
	{
		m_PageId = pageId;
		m_pageSize = cacheManager.getCacheManager().getPageSizeOf(pageId);
		m_Bytes = new byte[m_pageSize];
	}

	public void synchronizeDataBlock(int flag) throws dbexcpException
	{
	}

	public int getPageSize()
	{
		return m_pageSize;
	}

	public int getPageId()
	{
		return m_PageId;
	}

	public byte[] getBytes()
	{
		return m_Bytes;
	}

	/** Before a change: the transaction keeps the page's image for undo and the page becomes dirty. */
	public void prepareForModify() throws dbexcpException
	{
		transxnBase.current().beginWrite();
		m_Latch.getLatch((byte) 2);
		try
		{
			transxnBase.current().savePageImage(this);
			m_Dirty = true;
		}
		finally
		{
			m_Latch.releaseLatch();
		}
	}

	/** Unpins the page. */
	public void releasePage() throws dbexcpException
	{
		synchronized (cacheManager.getCacheManager())
		{
			m_Pins--;
		}
	}

	public int getInt(int offset)
	{
		return ((m_Bytes[offset] & 0xFF) << 24) | ((m_Bytes[offset + 1] & 0xFF) << 16) | ((m_Bytes[offset + 2] & 0xFF) << 8) | (m_Bytes[offset + 3] & 0xFF);
	}

	public void putInt(int offset, int v)
	{
		for (int i = 0; i < 4; i++)
			m_Bytes[offset + i] = (byte) (v >>> (24 - 8 * i));
	}
}
