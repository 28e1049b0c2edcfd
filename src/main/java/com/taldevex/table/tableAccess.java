package com.taldevex.table;

import com.taldevex.cache.cacheManager;
import com.taldevex.cache.cacheStatic;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.dt.dtNumber;
import com.taldevex.lob.lobPage;
import com.taldevex.lock.lockConstants;
import com.taldevex.lock.lockKey;
import com.taldevex.lock.lockManager;
import com.taldevex.transxn.transxnBase;

/** The rows of one table: a chain of data pages from the table's first page. */
public class tableAccess implements lockConstants
{
	private final defTable m_Table;
	private transxnBase m_LockTxn;
	private byte m_LockMode;

	public tableAccess(defTable table)
	{
		m_Table = table;
	}

	private dpageDataPage page(int pageId) throws dbexcpException
	{
		return (dpageDataPage) cacheStatic.getPage(pageId, dpageDataPageFactory.m_Factory);
	}

	/** A first page for a new table. */
	public static int createTable() throws dbexcpException
	{
		return cacheManager.getCacheManager().allocatePageId();
	}

	/** Frees every page of the table. */
	public void dropTable() throws dbexcpException
	{
		for (int id = m_Table.getFirstPageId(); id != 0; )
		{
			dpageDataPage p = page(id);
			int next = p.getNextPageId();
			p.releasePage();
			cacheManager.getCacheManager().freePage(id);
			id = next;
		}
	}

	/** Stores the row in the first page with room, adding a page at the end when none has. */
	public void insertRow(tableRow row, transxnBase txn) throws dbexcpException
	{
		byte[] b = row.toBytes();
		if (b.length > cacheManager.getCacheManager().getPageSizeOf(m_Table.getFirstPageId()) - 32)
			throw new dbexcpException(15014, m_Table.getTableName());
		dpageDataPage p = page(m_Table.getFirstPageId());
		while (true)
		{
			if (p.fits(b.length))
			{
				p.prepareForModify();
				int slot = p.insertRow(b);
				row.m_PageId = p.getPageId();
				row.m_Slot = slot;
				p.releasePage();
				return;
			}
			if (p.getNextPageId() == 0)
				p.prepareForModify();
			dpageDataPage next = p.getNextPageId() != 0 ? page(p.getNextPageId()) : (dpageDataPage) p.allocatePage();
			p.releasePage();
			p = next;
		}
	}

	/** The stored rows in page and slot order; each a tableRow that knows its row id. */
	public collxnIEnumerator rows() throws dbexcpException
	{
		return new collxnIEnumerator()
		{
			int m_Page = m_Table.getFirstPageId(), m_Slot = -1;
			tableRow m_Next;

			public boolean hasMoreElements() throws dbexcpException
			{
				while (m_Next == null && m_Page != 0)
				{
					dpageDataPage p = page(m_Page);
					try
					{
						if (++m_Slot < p.getSlotCount())
						{
							if (p.getRow(m_Slot) != null)
							{
								m_Next = new tableRow(p.getRow(m_Slot));
								m_Next.m_PageId = m_Page;
								m_Next.m_Slot = m_Slot;
							}
						}
						else
						{
							m_Page = p.getNextPageId();
							m_Slot = -1;
						}
					}
					finally
					{
						p.releasePage();
					}
				}
				return m_Next != null;
			}

			public Object nextElement() throws dbexcpException
			{
				hasMoreElements();
				tableRow r = m_Next;
				m_Next = null;
				return r;
			}

			public void releaseResources()
			{
			}
		};
	}

	/** Removes the row with the row id. */
	public void deleteRow(int pageId, int slot) throws dbexcpException
	{
		dpageDataPage p = page(pageId);
		p.prepareForModify();
		p.deleteRow(slot);
		p.releasePage();
	}

	/** The number of pages in the table's chain. */
	public long getNumberOfPages() throws dbexcpException
	{
		long n = 0;
		for (int id = m_Table.getFirstPageId(); id != 0; n++)
		{
			dpageDataPage p = page(id);
			id = p.getNextPageId();
			p.releasePage();
		}
		return n;
	}

	/** Takes the table lock in the mode; false when it is not granted. */
	public boolean getTableLock(byte mode, transxnBase txn) throws dbexcpException
	{
		int r = lockManager.getLockManager().getTableLock(txn, new lockKey(m_Table.getTableId()), mode, true);
		if (r == LOCK_GRANTED || r == LOCK_PROMOTED)
		{
			m_LockTxn = txn;
			m_LockMode = mode;
		}
		return r == LOCK_GRANTED || r == LOCK_PROMOTED || r == LOCK_NOT_NEEDED;
	}

	/** Releases the table lock this access took. */
	public void releaseTableLock() throws dbexcpException
	{
		if (m_LockTxn != null)
			lockManager.getLockManager().releaseLock(m_LockTxn, new lockKey(m_Table.getTableId()), m_LockMode);
		m_LockTxn = null;
	}

	public void releaseResources() throws dbexcpException
	{
	}

	public void setAutoIncrementValue(dtNumber value, boolean fromUser) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.setAutoIncrementValue");
	}

	public lobPage allocateLobPage() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.allocateLobPage");
	}

	public void freeLobPageChain(int firstPageId, int lastPageId) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.freeLobPageChain");
	}
}
