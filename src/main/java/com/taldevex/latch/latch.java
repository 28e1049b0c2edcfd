package com.taldevex.latch;

/**
* Description:
* 	The latch object is used to achive mutual exclusion over like objects.
*
* Modes: 0 = free, 1 = shared (BLKS or PAG), 2 = exclusive (BLKEX).
*/
public class latch
{
	private byte m_Mode;		// Latch mode
	/**
	 * Written only inside the synchronized methods; counts holders in either mode.
	 */
	public int m_Count; 		// Number of current holders

/**
	* getLatch method - will behave like mutex - this is used for BLKEX and PAG.
	*
	* @param mode specifies the mode such as BLKS or BLKEX.
	*
	* precondition:
	*   mode specifies a valid mode
	*   either this thread holds no latch for this block or it holds at least this mode
	*
	* postcondition:
	*   the current job holds this latch at the mode specified
	*/
	public synchronized void getLatch(byte mode)
	{
		// Retested after every wake-up because notifyAll wakes all waiters and only some of them
		// can get the latch. An interrupt is only printed and waiting resumes, so this returns
		// only once the latch is held.
		while (!tryGetLatch (mode))
		{
			try {
				wait();
			}
			catch (InterruptedException e) {
				System.out.println ("Exception e encountered ");
			}
		}
	}

	/**
	 *
	 * tryGetLatch - try and acquire a latch
	 *
   */
	public synchronized boolean tryGetLatch(byte mode)
	{
		// Only modes 1 and 2 can succeed; any other mode returns false.
		boolean success = false;

		/* When for BLKS or PAG */
		if (mode == 1)
		{
			/* Latch only if cutrrently free or working in shared */
			if ((m_Mode == 0) || (m_Mode == 1))
			{
				/* Current latch is the MAX specified */
				if (m_Mode <= mode)
				{
					m_Mode = mode;
					m_Count++;
					success = true;
				}
			}
		}

		/* When for BLKEX */
		else if (mode == 2)
		{
			/* Latch is not yet taken by anyone */
			if (m_Count == 0)
			{
				// Exclusive is granted only with no holders at all, so it never joins shared
				// holders.
				m_Mode = mode;
				m_Count++;
				if (m_Count > 1)
				{
					System.out.println ("Latch count " + m_Count);
				}
				success = true;
			}
		}


		return (success);
	}

	/**
	 *
	 * tryUpgradeLatch - Upgrades the Latch to BLKEX
	 *
   */
	public synchronized boolean tryUpgradeLatch()
	{
		// Succeeds only for a sole holder, which is assumed to be the caller; it never waits and
		// returns false otherwise.
		if (m_Count == 1)
		{
			m_Mode = 2;
			return(true);
		}
		else
		{
			return(false);
		}
	}

	/**
	 *
	 * downgradeLatch - downgrades the Latch to BLKS
	 *
	 */
	public synchronized void downgradeLatch()
	{
		// Changes the mode only when there is one holder; otherwise nothing happens.
		if (m_Count == 1)
		{
			m_Mode = 1;
		}
	}

	/**
	* releases the latch unconditionally.
	*
	* precondition:
	*   this latch is currently held by the calling job
	*
	* postcondition:
	*   this latch is released
	*/
	public synchronized void releaseLatch ()
	{
		// A release with no holders is ignored, so the count never goes negative.
		if (m_Count > 0)
		{
			m_Count--;
		}

		// Waiters wake only when the last holder leaves; while any shared holder remains, an
		// exclusive waiter keeps sleeping.
		if (m_Count == 0)
		{
			m_Mode = 0;
			notifyAll();
		}
	}
}
