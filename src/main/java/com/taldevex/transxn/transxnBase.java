package com.taldevex.transxn;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.lock.lockManager;
import com.taldevex.table.tableLog;
import com.taldevex.wal.walLSN;
import java.sql.Connection;
import java.util.LinkedHashMap;

/**
 * A transaction: its id, its lock table (lockKey to lockGranted), its isolation level, and the
 * images its changed pages had before the transaction and before the current statement touched
 * them, which undo puts back.
 */
public class transxnBase
{
	private static int m_NextId = 1;
	/** The transaction whose changes are not committed yet; page images undo only when one writes at a time. */
	private static transxnBase m_Writer;
	private static Thread m_WriterThread;
	private static final ThreadLocal<transxnBase> m_Current = new ThreadLocal<transxnBase>();

	private final int m_Id;
	private final collxnHashtable m_LockTable = new collxnHashtable();
	private int m_Isolation = Connection.TRANSACTION_READ_COMMITTED;
	private walLSN m_StmtBegin;
	private int m_Nested;
	/** One of its statements runs (sessionSession.execute). */
	private boolean m_InStatement;
	private final LinkedHashMap<Integer, byte[]> m_TxnImages = new LinkedHashMap<Integer, byte[]>(), m_StmtImages = new LinkedHashMap<Integer, byte[]>();

	public transxnBase()
	{
		synchronized (transxnBase.class)
		{
			m_Id = m_NextId++;
		}
	}

	/** The transaction of the statement this thread runs. */
	public static transxnBase current()
	{
		return m_Current.get();
	}

	public static void setCurrent(transxnBase txn)
	{
		m_Current.set(txn);
	}

	public int getTransactionId()
	{
		return m_Id;
	}

	public collxnHashtable getLockTable()
	{
		return m_LockTable;
	}

	public void setIsolation(int level)
	{
		m_Isolation = level;
	}

	public int getIsolation()
	{
		return m_Isolation;
	}

	public boolean isSerializable()
	{
		return m_Isolation >= Connection.TRANSACTION_REPEATABLE_READ;
	}

	/**
	 * Before a statement that changes anything (sessionSession.execute), so that it reads what it
	 * changes as the only writer: waits until no other transaction has changes (84000 after the lock
	 * timeout). A transaction the writer's own statement runs inside it, on its thread (a page size
	 * registered for a new table, a new database), goes ahead; another connection's statement on
	 * that thread waits as one from another thread does.
	 */
	public void beginWrite() throws dbexcpException
	{
		synchronized (transxnBase.class)
		{
			long end = System.currentTimeMillis() + dbgaProperties.getPropertyLockTimeout() * 1000L;
			if (m_Writer != null && m_Writer != this && m_WriterThread == Thread.currentThread() && m_Writer.m_InStatement)
				return;
			while (m_Writer != null && m_Writer != this)
			{
				if (end <= System.currentTimeMillis())
					throw new dbexcpException(dbexcpConstants.dbexcpLockTimeOut, "changes of transaction " + m_Writer.m_Id);
				try
				{
					transxnBase.class.wait(end - System.currentTimeMillis());
				}
				catch (InterruptedException e)
				{
				}
			}
			m_Writer = this;
			m_WriterThread = Thread.currentThread();
		}
	}

	/** A statement of the transaction begins or ends. */
	public void setInStatement(boolean running)
	{
		synchronized (transxnBase.class)
		{
			m_InStatement = running;
		}
	}

	/** Statements run inside another (trigger actions) begin no statement of their own. */
	public void nest(int delta)
	{
		m_Nested += delta;
	}

	/** A statement begins: undo for the statement starts from here (its first log record). */
	public void setStmtBeginLSN() throws dbexcpException
	{
		if (m_Nested > 0)
			return;
		m_StmtImages.clear();
		m_StmtBegin = null;
	}

	/**
	 * Keeps the page's image before its first change in the transaction and in the statement; each
	 * such image also goes to the log as a tableLog record.
	 */
	public void savePageImage(cacheCorePage page) throws dbexcpException
	{
		if (!m_StmtImages.containsKey(page.getPageId()))
		{
			m_StmtImages.put(page.getPageId(), page.getBytes().clone());
			walLSN lsn = new tableLog(page.getPageId(), com.taldevex.crypto.cryptoUtils.encipher(page.getBytes())).write();
			if (m_StmtBegin == null)
				m_StmtBegin = lsn;
		}
		if (!m_TxnImages.containsKey(page.getPageId()))
			m_TxnImages.put(page.getPageId(), page.getBytes().clone());
	}

	/** Undoes the current statement's changes (the outer statement undoes a nested one's). */
	public void rollbackStmt() throws dbexcpException
	{
		if (m_Nested > 0)
			return;
		for (java.util.Map.Entry<Integer, byte[]> e : m_StmtImages.entrySet())
			cacheManager.getCacheManager().restorePage(e.getKey(), e.getValue());
		m_StmtImages.clear();
	}

	/** Writes the changed pages, then releases the locks. */
	public void commit() throws dbexcpException
	{
		cacheManager.getCacheManager().writePages(m_TxnImages.keySet());
		end();
	}

	/** Puts back every page the transaction changed, then releases the locks. */
	public void rollback() throws dbexcpException
	{
		for (java.util.Map.Entry<Integer, byte[]> e : m_TxnImages.entrySet())
			cacheManager.getCacheManager().restorePage(e.getKey(), e.getValue());
		end();
	}

	/** Releases the locks before the next writer comes in, so that it never waits for this transaction's row locks. */
	private void end() throws dbexcpException
	{
		m_TxnImages.clear();
		m_StmtImages.clear();
		lockManager.getLockManager().releaseTxnLocks(this);
		synchronized (transxnBase.class)
		{
			if (m_Writer == this)
				m_Writer = null;
			transxnBase.class.notifyAll();
		}
	}
}
