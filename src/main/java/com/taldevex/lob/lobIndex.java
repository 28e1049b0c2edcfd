/*
 * Wraps a B-tree whose keys pair an offset with a lob page id. An instance either opens an
 * existing tree from its page id or builds a new one with create. addEntry inserts keys made by
 * lobIndexEntry, and getEntry looks up the first key reached from a given offset. drop frees the
 * tree and clears both fields.
 */
package com.taldevex.lob;

import com.taldevex.btree.btreeCreate;
import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

	public class lobIndex
	{

		private int m_BtreePageId = 0;
		private btreeIndex m_BtreeIndex = null;
		private boolean m_NewlyCreated = false;

		//
		// Default constructor.
		//
		public lobIndex()
		{

		}

		//
		// constructor
		//
		public lobIndex(int indexPageId)
		{
			m_BtreePageId = indexPageId;
			m_BtreeIndex = new btreeIndex(m_BtreePageId);
		}

		//
		// create
		//
		public void create(int keySize) throws dbexcpException
		{
			btreeCreate bc = new btreeCreate();
			// The page id is known only after btreeCreate has run, so the btreeIndex is built from
			// it afterwards.
			bc.create(1, keySize );
			m_BtreePageId = bc.getPageId();
			m_NewlyCreated = true;
			m_BtreeIndex = new btreeIndex(m_BtreePageId);
		}

		//
		// drop
		//
		public void drop() throws dbexcpException
		{
			btreeCreate bc = new btreeCreate(m_BtreePageId);
			bc.drop();
			// After this, m_BtreeIndex is null, so addEntry or getEntry throws
			// NullPointerException until create runs again.
			m_BtreePageId = 0;
			m_BtreeIndex = null;
		}

		//
		// Get PageId for this index.
		//
		public int getIndexPageId()
		{
			return m_BtreePageId;
		}

		//
		// addEntry
		//
		public void addEntry(lobIndexEntry lx) throws dbexcpException
		{
			btreeKey newKey = lx.makeKey();
			m_BtreeIndex.insertKey(newKey);
		}

		//
		// getEntry
		//	returns null if not found
		//
		public lobIndexEntry getEntry(int offset) throws dbexcpException
		{
			// Only the offset matters in this probe key; page id 0 just fills the second element.
			// For example, offset 500 searches from key (500, 0).
			btreeKey offsetKey =
				new lobIndexEntry(offset, 0).makeKey();
			lobIndexEntry f = null;
			// A negative offset skips the search and returns null.
			if (offset >= 0)
			{
				collxnIEnumerator e = m_BtreeIndex.elements(offsetKey);
				try
				{
					if (e.hasMoreElements() == true)
					{
						btreeKey k = (btreeKey) e.nextElement();
						f = new lobIndexEntry(k);
					}
				}
				finally
				{
					// Releasing in finally frees the enumerator even when nextElement or the entry
					// conversion throws.
					e.releaseResources();
				}
			}
			return (f);
		}


		//
		// releaseResources
		//
		public void releaseResources()
		{
		}
	}
