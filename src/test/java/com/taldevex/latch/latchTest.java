/*
 * Checks latch modes through tryGetLatch, tryUpgradeLatch, downgradeLatch, releaseLatch and the
 * blocking getLatch, with 1 as shared and 2 as exclusive. JUnit makes a new test instance for each
 * method, so each test starts from a fresh latch.
 */
package com.taldevex.latch;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class latchTest
{
	private static final byte SHARED = 1;
	private static final byte EXCLUSIVE = 2;
	private final latch m_Latch = new latch();

	@Test
	void sharedHoldersShareButKeepExclusiveOut()
	{
		assertTrue(m_Latch.tryGetLatch(SHARED));
		assertTrue(m_Latch.tryGetLatch(SHARED));
		assertFalse(m_Latch.tryGetLatch(EXCLUSIVE));
	}

	@Test
	void exclusiveHolderIsAlone()
	{
		assertTrue(m_Latch.tryGetLatch(EXCLUSIVE));
		assertFalse(m_Latch.tryGetLatch(SHARED));
		assertFalse(m_Latch.tryGetLatch(EXCLUSIVE));
	}

	@Test
	void upgradeOnlyForSoleHolder()
	{
		m_Latch.tryGetLatch(SHARED);
		m_Latch.tryGetLatch(SHARED);
		// The upgrade fails while two shared holds exist and succeeds once a release leaves a
		// single holder.
		assertFalse(m_Latch.tryUpgradeLatch());
		m_Latch.releaseLatch();
		assertTrue(m_Latch.tryUpgradeLatch());
		assertFalse(m_Latch.tryGetLatch(SHARED));
	}

	@Test
	void downgradeAdmitsAnotherSharedHolder()
	{
		m_Latch.tryGetLatch(EXCLUSIVE);
		m_Latch.downgradeLatch();
		assertTrue(m_Latch.tryGetLatch(SHARED));
		assertFalse(m_Latch.tryGetLatch(EXCLUSIVE));
	}

	@Test
	void lastReleaseWakesExclusiveWaiter() throws Exception
	{
		m_Latch.tryGetLatch(SHARED);
		m_Latch.tryGetLatch(SHARED);
		Thread t = new Thread(() -> m_Latch.getLatch(EXCLUSIVE));
		t.setDaemon(true);
		t.start();
		m_Latch.releaseLatch();
		t.join(200);
		// WAITING shows the thread is still parked after the first of two releases. Only the last
		// release lets it take the exclusive latch, which then blocks the shared try.
		assertEquals(Thread.State.WAITING, t.getState());
		m_Latch.releaseLatch();
		t.join(5000);
		assertFalse(t.isAlive());
		assertFalse(m_Latch.tryGetLatch(SHARED));
	}
}
