/*
 * Holds one index entry, an offset paired with a lob page id, and converts it to and from the
 * btreeKey form that lobIndex stores and searches.
 */
package com.taldevex.lob;

import com.taldevex.btree.btreeKey;
import com.taldevex.dbexcp.dbexcpException;

	public class lobIndexEntry
	{

		private int m_OffsetOfLastByteInPage = 0;
		private int m_LobPageId = 0;

		//
		// constructor
		//
		public lobIndexEntry(int offsetOfLastByteInPage, int pageId)
		{
			m_OffsetOfLastByteInPage = offsetOfLastByteInPage;
			m_LobPageId = pageId;
		}

		//
		// Get various fields
		//
		public int getOffsetOfLastByteInPage()
		{
			return m_OffsetOfLastByteInPage;
		}

		public int getLobPageId()
		{
			return m_LobPageId;
		}

		//
		// Extract the fields from the btree entry
		//
		lobIndexEntry(btreeKey bk)
		{
			m_OffsetOfLastByteInPage = bk.getIntElement(0);
			// The offset comes from the key's first int element, but the page id is read from the
			// key's data block at position 0.
			m_LobPageId = (bk.getData()).getInt(0);
		}

		//
		// Build the btree key from the fields
		//
		btreeKey makeKey() throws dbexcpException
		{
			btreeKey newKey = new btreeKey();
			// Element order is offset first, then page id. lobIndex.getEntry depends on this order
			// when it probes with (offset, 0).
			newKey.addIntElement(m_OffsetOfLastByteInPage);
			newKey.addIntElement(m_LobPageId);
			return (newKey);
		}
	}
