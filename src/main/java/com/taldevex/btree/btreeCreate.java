package com.taldevex.btree;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import java.util.List;

/** Makes and drops a btree; its root page id is the index's id for life. */
public class btreeCreate
{
	private int m_PageId;

	public btreeCreate()
	{
	}

	public btreeCreate(int btreePageId)
	{
		m_PageId = btreePageId;
	}

	/** Formats an empty root leaf; the type and key size do not change the tree. */
	public void create(int indexType, int keySize) throws dbexcpException
	{
		m_PageId = cacheManager.getCacheManager().allocatePageId();
		btreePage p = btreeIndex.page(m_PageId);
		p.prepareForModify();
		p.write(List.of(), true, 0);
		p.releasePage();
	}

	public int getPageId()
	{
		return m_PageId;
	}

	/** Frees every page of the tree (none for page id 0). */
	public void drop() throws dbexcpException
	{
		if (m_PageId != 0)
			drop(m_PageId);
	}

	private static void drop(int pageId) throws dbexcpException
	{
		btreePage p = btreeIndex.page(pageId);
		List<btreeKey> l = p.read();
		p.releasePage();
		if (!p.isLeaf())
			for (btreeKey k : l)
				drop(k.m_Child);
		cacheManager.getCacheManager().freePage(pageId);
	}
}
