package com.taldevex.btree;

import com.taldevex.cache.cacheManager;
import com.taldevex.cache.cacheStatic;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A btree of btreeKey entries, ordered by elements then data, under a root page whose id never
 * changes. A node is decoded whole, changed and stored back; a full node splits in two halves by
 * bytes (the root moves its entries into two new pages). Nodes do not merge.
 */
public class btreeIndex
{
	private final int m_RootPageId;

	public btreeIndex(int btreePageId)
	{
		m_RootPageId = btreePageId;
	}

	static btreePage page(int pageId) throws dbexcpException
	{
		return (btreePage) cacheStatic.getPage(pageId, btreePage.m_Factory);
	}

	/**
	 * The index of the last entry below the key (by elements only, or also by data), -1 for none.
	 * In an internal node the first key can be stale (keys below it went to its child), so it is
	 * not compared and the result is at least 0.
	 */
	static int find(List<btreeKey> l, btreeKey key, boolean full, boolean leaf)
	{
		int i = leaf ? -1 : 0;
		while (key != null && i + 1 < l.size() && (full ? l.get(i + 1).compareFull(key) : l.get(i + 1).compareTo(key)) < 0)
			i++;
		return i;
	}

	/** A key too long for a quarter page fails with 15014. */
	public void insertKey(btreeKey key) throws dbexcpException
	{
		byte[] b = key.toBytes();
		if (b.length > cacheManager.getCacheManager().getPageSizeOf(m_RootPageId) / 4)
			throw new dbexcpException(dbexcpConstants.dbexcpColumnTooLong, "" + b.length);
		insert(m_RootPageId, btreeKey.read(ByteBuffer.wrap(b)));
	}

	/** Inserts under the node. @return the first entry of the node's new right sibling, or null */
	private btreeKey insert(int pageId, btreeKey key) throws dbexcpException
	{
		btreePage p = page(pageId);
		try
		{
			List<btreeKey> l = p.read();
			boolean leaf = p.isLeaf();
			int i = find(l, key, true, leaf);
			if (!leaf)
			{
				key = insert(l.get(i).m_Child, key);
				if (key == null)
					return null;
			}
			l.add(i + 1, key);
			p.prepareForModify();
			if (p.write(l, leaf, p.getNextPageId()))
				return null;
			int n = l.size(), m = 1, total = 0, sum = 0;
			for (btreeKey k : l)
				total += k.toBytes().length;
			while (m < n - 1 && (sum += l.get(m - 1).toBytes().length) < total / 2)
				m++;
			btreePage r = page(cacheManager.getCacheManager().allocatePageId());
			r.prepareForModify();
			r.write(l.subList(m, n), leaf, p.getNextPageId());
			l.get(m).m_Child = r.getPageId();
			r.releasePage();
			if (pageId != m_RootPageId)
			{
				p.write(l.subList(0, m), leaf, r.getPageId());
				return l.get(m);
			}
			btreePage a = page(cacheManager.getCacheManager().allocatePageId());
			a.prepareForModify();
			a.write(l.subList(0, m), leaf, r.getPageId());
			l.get(0).m_Child = a.getPageId();
			a.releasePage();
			p.write(List.of(l.get(0), l.get(m)), false, 0);
			return null;
		}
		finally
		{
			p.releasePage();
		}
	}

	/** Removes the entry equal in elements and data. @return false when there is none */
	public boolean deleteKey(btreeKey key) throws dbexcpException
	{
		btreeEnumerator e = (btreeEnumerator) elements(key);
		while (e.hasMoreElements())
		{
			int c = ((btreeKey) e.nextElement()).compareFull(key);
			if (c > 0)
				break;
			if (c == 0)
			{
				e.m_List.remove(--e.m_Pos);
				btreePage p = page(e.m_PageId);
				p.prepareForModify();
				p.write(e.m_List, true, e.m_Next);
				p.releasePage();
				return true;
			}
		}
		return false;
	}

	/** The entries from the first whose elements are not below the start key's (null for all). */
	public collxnIEnumerator elements(btreeKey startKey) throws dbexcpException
	{
		btreeEnumerator e = new btreeEnumerator();
		for (int id = m_RootPageId; !e.load(id); )
			id = e.m_List.get(find(e.m_List, startKey, false, false)).m_Child;
		e.m_Pos = find(e.m_List, startKey, false, true) + 1;
		return e;
	}

	/** Whether an entry's elements equal the prefix's, over the prefix's length. */
	public boolean containsKey(btreeKey prefix) throws dbexcpException
	{
		collxnIEnumerator e = elements(prefix);
		return e.hasMoreElements() && ((btreeKey) e.nextElement()).compareTo(prefix) == 0;
	}

	/** Walks the leaves, holding a copy of one leaf's entries and no pin between calls. */
	static class btreeEnumerator implements collxnIEnumerator
	{
		int m_PageId, m_Next, m_Pos;
		List<btreeKey> m_List;

		/** Reads a node. @return whether it is a leaf */
		boolean load(int pageId) throws dbexcpException
		{
			btreePage p = page(m_PageId = pageId);
			m_List = p.read();
			m_Next = p.getNextPageId();
			m_Pos = 0;
			p.releasePage();
			return p.isLeaf();
		}

		public boolean hasMoreElements() throws dbexcpException
		{
			while (m_Pos >= m_List.size() && m_Next != 0)
				load(m_Next);
			return m_Pos < m_List.size();
		}

		public Object nextElement() throws dbexcpException
		{
			if (!hasMoreElements())
				throw new NoSuchElementException();
			return m_List.get(m_Pos++);
		}

		public void releaseResources()
		{
		}
	}
}
