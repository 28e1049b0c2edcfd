package com.taldevex.table;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.cache.cacheStatic;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtValue;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.dt.dtNumber;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.lob.lobAccess;
import com.taldevex.lob.lobPage;
import com.taldevex.lob.lobPageFactory;
import com.taldevex.lock.lockConstants;
import com.taldevex.lock.lockKey;
import com.taldevex.lock.lockManager;
import com.taldevex.syscat.syscatTables;
import com.taldevex.transxn.transxnBase;

/** The rows of one table: a chain of data pages from the table's first page. */
public class tableAccess implements lockConstants
{
	private final defTable m_Table;
	private transxnBase m_LockTxn;
	private byte m_LockMode;
	private final com.taldevex.collxn.collxnVector m_ReadLocks = new com.taldevex.collxn.collxnVector();
	/** LOB pages whose following pages come from the page-size group of the page before them. */
	private static final lobPageFactory m_LobPages = new lobPageFactory()
	{
		public cacheCorePage makePage(int pageId) throws dbexcpException
		{
			return new lobPage(pageId)
			{
				public cacheCorePage allocatePage() throws dbexcpException
				{
					cacheManager.getCacheManager().setAllocationGroup(m_PageId);
					try
					{
						return super.allocatePage();
					}
					finally
					{
						cacheManager.getCacheManager().setAllocationGroup(0);
					}
				}
			};
		}
	};

	public tableAccess(defTable table)
	{
		m_Table = table;
	}

	private dpageDataPage page(int pageId) throws dbexcpException
	{
		return (dpageDataPage) cacheStatic.getPage(pageId, dpageDataPageFactory.m_Factory);
	}

	/**
	 * A first page for a new table of the page size (KB), in that size's group. A new size joins the
	 * page-size map in a transaction of its own, so a rollback never leaves it in memory alone.
	 */
	public static int createTable(int pageSizeK) throws dbexcpException
	{
		fileIdMapManager m = fileIdMapManager.getFileIdMapManager();
		transxnBase t = transxnBase.current(), own = new transxnBase();
		transxnBase.setCurrent(own);
		try
		{
			m.addPageSizeToCatalog(pageSizeK);
			own.commit();
		}
		finally
		{
			transxnBase.setCurrent(t);
		}
		return cacheManager.getCacheManager().allocatePageId(m.constructPSGroupPageIdFor(pageSizeK, 0));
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

	/** The key of a row in an index: the key columns' values, with the row id (page, slot) as data. */
	public btreeKey indexKey(defIndex index, tableRow row) throws dbexcpException
	{
		btreeKey k = new btreeKey();
		for (int id : index.getKeyColumnIds())
		{
			defColumn c = m_Table.getColDefOf(id);
			bufferRange f = row.getField(id);
			k.addElement(f == null ? dtValue.make(c.getColumnType(), 0, 0, null) : dtValue.fromBytes(c.getColumnType(), 0, 0, f.getDataBlock(), f.getOffset(), f.getLength()));
		}
		k.setData(new bufferRange(java.nio.ByteBuffer.allocate(8).putInt(row.m_PageId).putInt(row.m_Slot).array()));
		return k;
	}

	/** A unique index refuses a second row with the same key (25229); keys with a NULL are never equal. */
	private void checkUnique(tableRow row) throws dbexcpException
	{
		for (int i = 0; i < m_Table.getIndexes().size(); i++)
		{
			defIndex x = (defIndex) m_Table.getIndexes().elementAt(i);
			btreeKey k = indexKey(x, row);
			boolean nulls = false;
			for (int e = 0; e < k.getElementCount(); e++)
				nulls |= k.getElement(e).isNull();
			if (x.isUnique() && !nulls && new btreeIndex(x.getRootPageId()).containsKey(k))
				throw new dbexcpException(dbexcpConstants.dbexcpDuplicateRow, x.getName());
		}
	}

	/** Adds (or removes) the row's keys in every index of the table. */
	private void index(tableRow row, boolean add) throws dbexcpException
	{
		for (int i = 0; i < m_Table.getIndexes().size(); i++)
		{
			defIndex x = (defIndex) m_Table.getIndexes().elementAt(i);
			if (add)
				new btreeIndex(x.getRootPageId()).insertKey(indexKey(x, row));
			else
				new btreeIndex(x.getRootPageId()).deleteKey(indexKey(x, row));
		}
	}

	/** Stores the row (after its unique keys are checked) and adds it to the table's indexes. */
	public void insertRow(tableRow row, transxnBase txn) throws dbexcpException
	{
		checkUnique(row);
		store(row);
		lockRow(row.m_PageId, row.m_Slot, LOCK_EXCLUSIVE);
		index(row, true);
	}

	/** Stores the row in the first page with room, adding a page at the end when none has. */
	private void store(tableRow row) throws dbexcpException
	{
		byte[] b = row.toBytes();
		if (b.length > cacheManager.getCacheManager().getPageSizeOf(m_Table.getFirstPageId()) - 32)
			throw new dbexcpException(dbexcpConstants.dbexcpColumnTooLong, m_Table.getTableName());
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
			dpageDataPage next;
			if (p.getNextPageId() != 0)
				next = page(p.getNextPageId());
			else
				try
				{
					p.prepareForModify();
					cacheManager.getCacheManager().setAllocationGroup(m_Table.getFirstPageId());
					next = (dpageDataPage) p.allocatePage();
				}
				finally
				{
					cacheManager.getCacheManager().setAllocationGroup(0);
				}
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
				boolean lock = readLocking();
				while (m_Next == null && m_Page != 0)
				{
					dpageDataPage p = page(m_Page);
					try
					{
						if (++m_Slot < p.getSlotCount())
						{
							if (p.getRow(m_Slot) != null && lock)
							{
								p.releasePage();
								lockRow(m_Page, m_Slot, LOCK_SHARE);
								p = page(m_Page);
							}
							synchronized (p)
							{
								m_Next = p.getRow(m_Slot) == null ? null : new tableRow(p.getRow(m_Slot));
							}
							if (m_Next != null)
							{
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

	/**
	 * Reads lock each row in SHARE (waiting for a writer's commit) when the transaction holds a lock
	 * on the table and reads above READ UNCOMMITTED.
	 */
	private boolean readLocking()
	{
		transxnBase t = transxnBase.current();
		return t != null && t.getIsolation() > java.sql.Connection.TRANSACTION_READ_UNCOMMITTED && t.getLockTable().get(new lockKey(m_Table.getTableId())) != null;
	}

	/** A row lock of this table for the current transaction (84000 after the lock timeout). */
	private void lockRow(int pageId, int slot, byte mode) throws dbexcpException
	{
		transxnBase t = transxnBase.current();
		if (m_Table.getTableId() < 100 || t.getLockTable().get(new lockKey(m_Table.getTableId())) == null)
			return;
		lockKey k = new lockKey(m_Table.getTableId(), pageId, slot);
		int r = lockManager.getLockManager().getRowLock(t, k, mode, true);
		if (mode == LOCK_SHARE && r == LOCK_GRANTED && !t.isSerializable())
			m_ReadLocks.addElement(k);
	}

	/** Removes the row with the row id. */
	public void deleteRow(int pageId, int slot) throws dbexcpException
	{
		lockRow(pageId, slot, LOCK_EXCLUSIVE);
		dpageDataPage p = page(pageId);
		try
		{
			tableRow old = new tableRow(p.getRow(slot));
			old.m_PageId = pageId;
			old.m_Slot = slot;
			index(old, false);
			freeLobs(old, null);
			p.prepareForModify();
			p.deleteRow(slot);
		}
		finally
		{
			p.releasePage();
		}
	}

	/** Replaces a stored row (its row id may change) and its index keys. */
	public void updateRow(tableRow old, tableRow row) throws dbexcpException
	{
		lockRow(old.m_PageId, old.m_Slot, LOCK_EXCLUSIVE);
		index(old, false);
		freeLobs(old, row);
		checkUnique(row);
		dpageDataPage p = page(old.m_PageId);
		p.prepareForModify();
		boolean fits = p.updateRow(old.m_Slot, row.toBytes());
		p.releasePage();
		row.m_PageId = old.m_PageId;
		row.m_Slot = old.m_Slot;
		if (!fits)
		{
			store(row);
			lockRow(row.m_PageId, row.m_Slot, LOCK_EXCLUSIVE);
		}
		index(row, true);
	}

	/** Builds an index's keys from the rows already stored. */
	public void indexRows(defIndex index) throws dbexcpException
	{
		for (collxnIEnumerator e = rows(); e.hasMoreElements(); )
		{
			tableRow r = (tableRow) e.nextElement();
			btreeKey k = indexKey(index, r);
			if (index.isUnique() && new btreeIndex(index.getRootPageId()).containsKey(k))
				throw new dbexcpException(dbexcpConstants.dbexcpDuplicateRow, index.getName());
			new btreeIndex(index.getRootPageId()).insertKey(k);
		}
	}

	/** The row with the row id. */
	public tableRow getRow(int pageId, int slot) throws dbexcpException
	{
		dpageDataPage p = page(pageId);
		try
		{
			tableRow r;
			synchronized (p)
			{
				r = new tableRow(p.getRow(slot));
			}
			r.m_PageId = pageId;
			r.m_Slot = slot;
			return r;
		}
		finally
		{
			p.releasePage();
		}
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

	/** Releases the table lock this access took, and the row read locks of a transaction that is not serializable. */
	public void releaseTableLock() throws dbexcpException
	{
		for (int i = 0; i < m_ReadLocks.size(); i++)
			lockManager.getLockManager().releaseLock(transxnBase.current(), (lockKey) m_ReadLocks.elementAt(i), LOCK_SHARE);
		m_ReadLocks.removeAllElements();
		if (m_LockTxn != null)
			lockManager.getLockManager().releaseLock(m_LockTxn, new lockKey(m_Table.getTableId()), m_LockMode);
		m_LockTxn = null;
	}

	public void releaseResources() throws dbexcpException
	{
	}

	/** A value given for the identity column moves the counter on to it when it is larger. */
	public void setAutoIncrementValue(dtNumber value, boolean fromUser) throws dbexcpException
	{
		syscatTables.nextIdentity(m_Table.getTableId(), Math.max(1, value.longValue()));
	}

	/** The next identity value. */
	public dtNumber nextIdentityValue() throws dbexcpException
	{
		return (dtNumber) dtValue.make(java.sql.Types.BIGINT, 19, 0, syscatTables.nextIdentity(m_Table.getTableId(), 0));
	}

	/** A new LOB page, the first of a chain. */
	public lobPage allocateLobPage() throws dbexcpException
	{
		return (lobPage) cacheStatic.getPage(cacheManager.getCacheManager().allocatePageId(m_Table.getFirstPageId()), m_LobPages);
	}

	/** Frees a chain of LOB pages from its first to its last page. */
	public void freeLobPageChain(int firstPageId, int lastPageId) throws dbexcpException
	{
		for (int id = firstPageId, next; id != 0; id = id == lastPageId ? 0 : next)
		{
			lobPage p = (lobPage) cacheStatic.getPage(id, m_LobPages);
			next = p.getNextPageId();
			p.releasePage();
			cacheManager.getCacheManager().freePage(id);
		}
	}

	/** Frees the LOB page chains of a row's fields that the new row (null: none) does not keep. */
	private void freeLobs(tableRow old, tableRow row) throws dbexcpException
	{
		for (int i = 0; i < m_Table.getColumnDefVector().size(); i++)
		{
			int id = ((defColumn) m_Table.getColumnDefVector().elementAt(i)).getColumnId();
			bufferRange f = old.getField(id), n = row == null ? null : row.getField(id);
			if (f != null && f.isIndirect() && (n == null || !java.util.Arrays.equals(f.getDataBlock(), n.getDataBlock())))
				new lobAccess(f, false).deleteLob(new com.taldevex.ref.refTable(m_Table, null));
		}
	}
}
