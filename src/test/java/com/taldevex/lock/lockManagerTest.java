/*
 * Checks lockManager grants, waits, promotion, coverage by a held table lock, escalation and
 * release, with two transactions contending for one table and one row in it. Each row lock is
 * requested after an intent or full table lock on the same table. Tests leave locks held when they
 * finish, so each instance takes a fresh table id to keep clear of other tests' locks. Blocking
 * requests run on a daemon thread, which the test waits on with bounded joins.
 */
package com.taldevex.lock;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

class lockManagerTest implements lockConstants
{
	/**
	 * Starts at 7000 and grows by one per test instance, giving each test its own table id.
	 */
	private static final AtomicInteger s_NextTable = new AtomicInteger(7000);
	private final lockManager m_Lm = lockManager.getLockManager();
	private final transxnBase m_A = new transxnBase();
	private final transxnBase m_B = new transxnBase();
	private final int m_Id = s_NextTable.incrementAndGet();
	private final lockKey m_Table = new lockKey(m_Id);
	private final lockKey m_Row = new lockKey(m_Id, 1, 1);

	/**
	 * Takes the table lock first and returns only the row lock result; the table lock result is
	 * ignored.
	 */
	private int rowLock(transxnBase txn, byte tableMode, byte rowMode) throws dbexcpException
	{
		m_Lm.getTableLock(txn, m_Table, tableMode, false);
		return m_Lm.getRowLock(txn, m_Row, rowMode, false);
	}

	/**
	 * The loop polls up to 400 times at 5 ms, about 2 seconds, for the thread to enter a timed
	 * wait. It then asserts the thread got there, so the caller releases only after the request is
	 * queued.
	 */
	private Thread blockedWaiter(byte tableMode, byte rowMode, int[] result) throws Exception
	{
		m_Lm.getTableLock(m_B, m_Table, tableMode, false);
		Thread t = new Thread(() ->
		{
			try
			{
				result[0] = m_Lm.getRowLock(m_B, m_Row, rowMode, true);
			}
			catch (dbexcpException e)
			{
				// A failure records its error code, negated, in the same slot the result uses, so
				// the later assertion fails with that code visible.
				result[0] = -e.getErrorCode();
			}
		});
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 400 && t.getState() != Thread.State.TIMED_WAITING; i++)
			Thread.sleep(5);
		assertEquals(Thread.State.TIMED_WAITING, t.getState());
		return t;
	}

	private static void assertGranted(Thread t, int[] result) throws Exception
	{
		t.join(5000);
		assertFalse(t.isAlive());
		assertEquals(LOCK_GRANTED, result[0]);
	}

	@Test
	void sharedRowLocksAreGrantedTogether() throws Exception
	{
		assertEquals(LOCK_GRANTED, rowLock(m_A, LOCK_IS, LOCK_SHARE));
		assertEquals(LOCK_GRANTED, rowLock(m_B, LOCK_IS, LOCK_SHARE));
	}

	@Test
	void exclusiveRowLockMakesSharedAndExclusiveWait() throws Exception
	{
		assertEquals(LOCK_GRANTED, rowLock(m_A, LOCK_IX, LOCK_EXCLUSIVE));
		assertEquals(LOCK_WAIT, rowLock(m_B, LOCK_IX, LOCK_SHARE));
		// B already holds its table lock from rowLock, so this call asks only for the row.
		assertEquals(LOCK_WAIT, m_Lm.getRowLock(m_B, m_Row, LOCK_EXCLUSIVE, false));
	}

	@Test
	void sharedRowLockMakesExclusiveWait() throws Exception
	{
		assertEquals(LOCK_GRANTED, rowLock(m_A, LOCK_IS, LOCK_SHARE));
		assertEquals(LOCK_WAIT, rowLock(m_B, LOCK_IX, LOCK_EXCLUSIVE));
	}

	@Test
	void updateJoinsSharedButNotAnotherUpdate() throws Exception
	{
		transxnBase c = new transxnBase();
		assertEquals(LOCK_GRANTED, rowLock(m_A, LOCK_IS, LOCK_SHARE));
		// An update lock joins the existing share lock, but a second update request from a third
		// transaction waits.
		assertEquals(LOCK_GRANTED, rowLock(m_B, LOCK_IX, LOCK_UPDATE));
		assertEquals(LOCK_WAIT, rowLock(c, LOCK_IX, LOCK_UPDATE));
	}

	@Test
	void intentShareTableLockIsPromotedToShare() throws Exception
	{
		assertEquals(LOCK_GRANTED, m_Lm.getTableLock(m_A, m_Table, LOCK_IS, false));
		// Asking the same transaction for a stronger table mode returns LOCK_PROMOTED, and the
		// stored grant then shows LOCK_SHARE.
		assertEquals(LOCK_PROMOTED, m_Lm.getTableLock(m_A, m_Table, LOCK_SHARE, false));
		assertEquals(LOCK_SHARE, ((lockGranted) m_A.getLockTable().get(m_Table)).getMode());
	}

	@Test
	void heldTableLockCoversWeakerRequests() throws Exception
	{
		assertEquals(LOCK_GRANTED, m_Lm.getTableLock(m_A, m_Table, LOCK_EXCLUSIVE, false));
		// With the table held EXCLUSIVE, both the weaker table request and the row request return
		// LOCK_NOT_NEEDED, and only the table entry is stored.
		assertEquals(LOCK_NOT_NEEDED, m_Lm.getTableLock(m_A, m_Table, LOCK_SHARE, false));
		assertEquals(LOCK_NOT_NEEDED, m_Lm.getRowLock(m_A, m_Row, LOCK_EXCLUSIVE, false));
		assertEquals(1, m_A.getLockTable().size());
	}

	@Test
	void tooManyRowLocksEscalateToTableExclusive() throws Exception
	{
		m_Lm.getTableLock(m_A, m_Table, LOCK_IX, false);
		for (int i = 0; i < MAX_TXN_LOCKS; i++)
			assertEquals(LOCK_GRANTED, m_Lm.getRowLock(m_A, new lockKey(m_Id, 1, i), LOCK_EXCLUSIVE, false));
		// Once MAX_TXN_LOCKS row locks are held, the next request escalates. The row entries
		// collapse into one table lock in EXCLUSIVE mode, which then makes B's intent share
		// request wait.
		assertEquals(LOCK_NOT_NEEDED, m_Lm.getRowLock(m_A, new lockKey(m_Id, 2, 0), LOCK_EXCLUSIVE, false));
		assertEquals(1, m_A.getLockTable().size());
		assertEquals(LOCK_EXCLUSIVE, ((lockGranted) m_A.getLockTable().get(m_Table)).getMode());
		assertEquals(LOCK_WAIT, m_Lm.getTableLock(m_B, m_Table, LOCK_IS, false));
	}

	@Test
	void waiterIsGrantedWhenHolderReleasesAllLocks() throws Exception
	{
		rowLock(m_A, LOCK_IX, LOCK_EXCLUSIVE);
		int[] result = { 0 };
		Thread t = blockedWaiter(LOCK_IS, LOCK_SHARE, result);
		m_Lm.releaseTxnLocks(m_A);
		assertGranted(t, result);
		assertEquals(0, m_A.getLockTable().size());
	}

	@Test
	void waiterIsGrantedWhenHolderReleasesOneMode() throws Exception
	{
		rowLock(m_A, LOCK_IX, LOCK_UPDATE);
		int[] result = { 0 };
		Thread t = blockedWaiter(LOCK_IS, LOCK_SHARE, result);
		// Releasing just the update mode on the row is enough to grant the waiting share request.
		m_Lm.releaseLock(m_A, m_Row, LOCK_UPDATE);
		assertGranted(t, result);
	}

	@Test
	void waiterFailsAfterLockTimeout() throws Exception
	{
		// The previous value is saved and restored in the finally block, so the short timeout
		// stays local to this test.
		String old = System.setProperty("db.lockTimeout", "1");
		try
		{
			rowLock(m_A, LOCK_IX, LOCK_EXCLUSIVE);
			m_Lm.getTableLock(m_B, m_Table, LOCK_IX, false);
			// The 10 second preemptive bound fails the test, instead of hanging the run, if the
			// wait never times out. The resulting failure must carry code 84000.
			dbexcpException e = assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> assertThrows(dbexcpException.class, () -> m_Lm.getRowLock(m_B, m_Row, LOCK_EXCLUSIVE, true)));
			assertEquals(84000, e.getErrorCode());
		}
		finally
		{
			if (old == null)
				System.clearProperty("db.lockTimeout");
			else
				System.setProperty("db.lockTimeout", old);
		}
	}
}
