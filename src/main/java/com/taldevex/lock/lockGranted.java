package com.taldevex.lock;

/**
 *	hold the lock granted for transaction
 */

//========================================================================
public class lockGranted
{

//========================================================================

/*-------------------------------------------------------------------*/
/*Member Variable for lockGranted                                          */
/*-------------------------------------------------------------------*/

    /**
     * Number of locks of various types. Populated based on the input.
     */
      private int[] m_LockCount = new int[6];

    /**
     * Track of total number of lock occurrences.
     */
      private int m_Count = 0;

//------------------------------------------------------------
/* 2) Methods of lockGranted                                        */
//------------------------------------------------------------

/* 2-1) 
 * grant the lock of given mode.
 * It's quite simple, just increase the count of current mode
 */

    /**
     * Grants a lock of the given mode.
     */
	public void grantLock(int mode)
	{
		// mode indexes the count array directly and must be 0..5.
		m_LockCount[mode] ++;
		m_Count ++;
	}	

/* 2-2) 
 * release the lock of given mode
 * just need to decrease the count of the current mode
 */

    /**
     * Check whether the lock can the released.
     *
     * @param mode int
     * @return boolean
     */
  public boolean ungrantLock(int mode)
	{ 
		// LOCK_ANY clears every count. A single mode that is not held returns false and
		// leaves the counts unchanged.
		if (mode != lockConstants.LOCK_ANY)
		{
		  if (m_LockCount[mode] <= 0)
			  return(false);
		  m_LockCount[mode] --; 
		  m_Count --; 
		  return(true) ;
		}
		else 
		{ // Release all locks
			for (int i = 0; i < m_LockCount.length; i++)
			{
				m_LockCount[i] = 0;
			}
			m_Count = 0;
			return(true);
		}
	}

/* 2-3) 
 * get the current lock mode, just search from the 
 * highest available lock to the lowest available one
 */

  public byte getMode()
	{
		// Returns the strongest mode with a nonzero count, or 0 (FREE) when nothing is held.
		for (int i = m_LockCount.length - 1; i >= 0; i--)
		{
		  if (m_LockCount[i] > 0)
			  return((byte)i);
		}
		return(lockConstants.LOCK_FREE);
	}

/* 2-4) 
 * get the count of current lock
 */
	public int getCount()
	{ 
		return(m_Count); 
	}
} // end of class lockGranted
