package com.taldevex.lock;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

/**
 * The lockManager class maintains operations to manage
 * Transaction Lock Control Blocks (LCBs). Every transaction
 * maintains a set of LCBs. Each LCB is associated with an
 * Lock object. As and when the locks are obtained LCBs
 * are associated with the corresponding locks and
 * similalry, when ever the locks are released the LCBs
 * are removed. Through LCBs a transaction can identify
 * the locks it is holding and also put in for a lock that
 * is held the transaction.
 *
 *
 */

public class lockManager implements lockConstants
{
    /**
     * Map of all locks. Object type is Key vs. Lock Object.
     */
    private collxnHashtable m_LockHashTable;

    /**
     * The table locks in the database
     */
    private lockTable m_TableLockDummy;


/*-------------------------------------------------------------------*/
/* 		Static Members						     		             */
/*-------------------------------------------------------------------*/
    /**
     * Only lock manager in the system
     */
	private static lockManager currentLM = null;

/*-------------------------------------------------------------------*/
/* 		Methods in lockManager			*/
/*-------------------------------------------------------------------*/    
    /**
     * Singleton for getting the lock manager
     *
     * @return lockManager
     */
    public static synchronized lockManager getLockManager()
    {
        // Created on the first call, and every later call returns the same instance.
        if (currentLM == null)
            currentLM = new lockManager();

        return(currentLM);
    }

    /**
     * Default Constructor for lockManager.  It simply allocates 
     * memory for the members.
     **/
    public lockManager()
    {
        super();
		
        m_LockHashTable = new collxnHashtable();
        m_TableLockDummy = new lockTable();
    }
    
    // Returns the table lock helper used for lock mode comparisons
    public lockTable getLockTable()
    {
        return(m_TableLockDummy);
    }
    
	/**
	 * Gets a row lock on the given key. If not granted,
	 * it waits for the lock to be free and grants the lock.
	 */
	public int getRowLock(transxnBase txn, lockKey lockKey, byte mode, 
                          boolean p_CheckWait) throws dbexcpException
	{
		// Check the corresponding table lock
		if (checkCorrespondingTableLock(txn, lockKey, mode) == false)
			return(LOCK_NOT_NEEDED);

		// Counts every entry in the transaction's lock table, table keys included.
		if (getTxnLockCount(txn) > MAX_TXN_LOCKS)
		{ // Escalate lock for this transaction

			// After a successful escalation the table lock covers the row. On failure, a
			// non-blocking call returns LOCK_WAIT and a blocking call raises 84002.
			if (escalateLock(txn, lockKey, p_CheckWait))
				return(LOCK_NOT_NEEDED);
			else
			{
				if (p_CheckWait == false)
					return(LOCK_WAIT);

				throw new dbexcpException(dbexcpConstants.dbexcpLockEscalationTimeOut);
			}
		}
		return(getLock(txn, lockKey, mode, p_CheckWait));
	}

	/**
	 * Try to get the table lock. Perform promotion if necessary 
	 * (Lock upgrade/lock escalation). If valid table lock is already 
	 * held by the transaction, or it successfully acquires the 
     * table lock, a code will be returned
	 */
	public int getTableLock(transxnBase txn, lockKey lockKey,
                            byte mode, boolean p_CheckWait)
                            throws dbexcpException
	{
        lockGranted   oldLock;
		byte          resolvedLockMode = mode;
		boolean       needsPromotion = false;
		int           result;

		// IS and FREE requests skip the check for an already-held table lock.
		if (mode > LOCK_IS)
		{
			oldLock = getGrantedTableLock(txn, lockKey);
			if (oldLock != null)
			{
				// Table lock is already held by the current transaction in a mode that covers the
				// request (SHARE does not cover IX)
				if (m_TableLockDummy.findComparablePromotionMode(oldLock.getMode(),
                                                     mode) == oldLock.getMode())
					return(LOCK_NOT_NEEDED);

				// Check if upgrade is possible or not
				resolvedLockMode = m_TableLockDummy.findComparablePromotionMode
					(oldLock.getMode(), mode);
				// Promotion is necessary
				needsPromotion = true;
			}
		}

		result = getLock(txn, lockKey, resolvedLockMode, p_CheckWait);

		if(needsPromotion && result == LOCK_GRANTED)
		{
			result = LOCK_PROMOTED;

			// The following acivity always defers row locks
			// a) Lock is escalated, need to delete all row locks
			// b) If lock is upgraded from IS to SHARE,
			// or U to X lock, then the row locks shall be
			// of incompaitble mode
			if (resolvedLockMode != mode &&
				(resolvedLockMode == LOCK_SHARE ||
				resolvedLockMode == LOCK_EXCLUSIVE))
			{
				releaseAllRowLocks(txn, lockKey);
			}
		}

		return (result);
	}

	/**
	 * Promote a lock: 
	 * (Lock upgrade from U to X)
	 * The method is a public front end to the promote lock
	 */
	public int promoteRowLock(transxnBase txn, lockKey lockKey,
                              byte mode, boolean p_CheckWait)
		throws dbexcpException
	{
		// Check the corresponding table lock
		if (checkCorrespondingTableLock(txn, lockKey, mode) == false)
			return(LOCK_NOT_NEEDED);

		return(promoteLock(txn, lockKey, mode, p_CheckWait));
	}

    /**
     * Release the lock
	 * This function should check that if the reference count
	 * of lock object has become '0, then the lock object should
	 * be removed.
     *
     * @param txn transxnBase
     * @param lockKey lockKey
     * @param mode byte
     */
    public void releaseLock(transxnBase txn, lockKey lockKey, byte mode)
    {
        lockInterface lockItem;

	    // Does not create an object, and increments its ref count, which releaseLockObject must
	    // decrement.
	    lockItem = getLockObject(lockKey, false);

	    if (lockItem != null)
	    {
            lockItem.releaseLock(txn, lockKey, mode);
		    releaseLockObject(lockKey, lockItem);
	    }
	}

    /**
     * Release all locks held by tranaction
     *
     * @param txn transxnBase
     */
    public void releaseTxnLocks(transxnBase txn) throws dbexcpException
    {
        collxnIEnumerator enumeration;
	    enumeration = txn.getLockTable().keys();

	    while (enumeration.hasMoreElements())
	    {
	        lockKey key = (lockKey) enumeration.nextElement();
	        // LOCK_ANY releases every mode the transaction holds on each key.
	        releaseLock(txn, key, LOCK_ANY);
	    }
	}

	/**
	 * Return whole lock information in the form of String object
	 * which can be printed.
	 */

	public String toString()
	{
		collxnIEnumerator e;
		lockKey lockKey;
		lockInterface lockItem;
		int k = 0;
		StringBuffer SB = new StringBuffer();

		try
        {
            e = m_LockHashTable.keys();

            while (e.hasMoreElements())
            {
                lockKey = (lockKey) e.nextElement();

                lockItem = (lock) m_LockHashTable.get(lockKey);

				SB.append("\n " + k++ + ":");
				SB.append("\n      lockKey: " + lockKey);
				SB.append("\n      lock   : " + lockItem);
            }
        }
        catch (dbexcpException e1)
        {
            SB.append("\n GOT exception: " +
						e1.getMessage());
        }
		return(SB.toString());
    }


/*-------------------------------------------------------------------*/
/* 		Private Functions for lockManager			             */
/*-------------------------------------------------------------------*/
		
	/**
	 * Escalates the current txn locks on given key 
	 * to the corresponding table lock
	 */
	private boolean escalateLock(transxnBase txn, lockKey lockKey,
								 boolean p_CheckWait)
		throws dbexcpException
	{
		// getRowLock has already confirmed through checkCorrespondingTableLock that this table
		// lock exists.
		lockGranted oldLock = getGrantedTableLock(txn, lockKey);

		// Get the corresponding table lock from the row lock
		byte resLockMode = m_TableLockDummy.findHigherTableLockMode(
                                                oldLock.getMode());

		// The table lock is acquired before any row lock is released, so a failure leaves the row
		// locks in place.
		if (getLock(txn, lockKey.getTableKey(), resLockMode,
                    p_CheckWait) != LOCK_GRANTED)
		{
			return(false);
		}

		// Now the lock escalation can be performed
		releaseAllRowLocks(txn, lockKey);

		return(true);
	}

	/**
	 * Non-public helper function to release row locks
	 */
	private void releaseAllRowLocks(transxnBase txn, lockKey lockKey)
		throws dbexcpException
	{
		collxnIEnumerator e;
		lockKey xlockKey;

		e = txn.getLockTable().keys();

		while (e.hasMoreElements())
		{
			xlockKey = (lockKey) e.nextElement();

			// Release all row locks
			if (xlockKey.isTableKey() == false && 
				lockKey.getTableId() == xlockKey.getTableId())
			{
				releaseLock(txn, xlockKey, LOCK_ANY);
			}
		}
	}

	/**
	 * Promotes a lock: 
	 * (Lock upgrade from U to X)
	 * Non-public helper function to promote a lock.
	 */
	private int promoteLock(transxnBase txn, lockKey lockKey, byte mode,
							boolean p_CheckWait) throws dbexcpException
	{
		int result;
		lockInterface lockItem;

		lockItem = getLockObject(lockKey, false);

		// Passing true as the promotion flag puts a waiting request at the front of the queue.
		result = lockItem.getLock(txn, lockKey, mode, p_CheckWait, true);

		releaseLockObject(lockKey, lockItem);

		// NO_LOCK has the value of LOCK_TIMEOUT.
		if (result == NO_LOCK)
			throw new dbexcpException(dbexcpConstants.dbexcpLockPromotionTimeOut);
		return(result);
    }

	/**
	 * Returns a lock object for the key passed in.
	 * This method knows about the lockKeys with tables and
	 * forrows.
	 */
	private synchronized lockInterface getLockObject(lockKey lockKey,
                                                     boolean p_Created)
	{
		lockInterface lockItem;

		lockItem = (lockInterface) m_LockHashTable.get(lockKey);

		if (p_Created && lockItem == null)
		{
			// Table keys get a lockTable and all other keys get a lock.
			lockItem = (lockKey.isTableKey()) ? new lockTable() 
						: new lock();
			m_LockHashTable.put(lockKey, lockItem);
		}

		if (lockItem != null)
		{
			lockItem.adjustRefCount(1);
		}

		return (lockItem);
	}

	/**
	 * Another helper function to return the table lock granted
	 * to the transaction for a corresponding row.
	 */
	private lockGranted getGrantedTableLock(transxnBase txn, lockKey lockKey)
	{
		return((lockGranted) txn.getLockTable().get(lockKey.getTableKey()));
	}

	/**
	 * Release the lock object from the table once it is neither
	 * held nor referenced.
	 */
	private synchronized void releaseLockObject(lockKey lockKey,
                                                lockInterface lockItem)
	{
		// The object is removed only when it has no holders and no caller is still using it.
		lockItem.adjustRefCount(-1);
		if (lockItem.getCount() == 0)
        {
            if (lockItem.getRefCount() == 0)
            {
                m_LockHashTable.remove(lockKey);
            }
        }
	}

	/**
	 * Checks whether there exists a corresponding lock in the txn
	 */
	private boolean checkCorrespondingTableLock(transxnBase txn,
                                                lockKey lockKey, byte mode)
		throws dbexcpException
	{
		lockGranted oldLock;
		
		// A row lock requires the table lock, or 84003 is raised. A table mode that already covers
		// the row returns false, and an insufficient one raises 84004.
		oldLock = getGrantedTableLock(txn, lockKey);
		if (oldLock == null)
			throw new dbexcpException(dbexcpConstants.dbexcpTableLockNotFound);

		// Check if the lock comparison is incompatible or not
		if (m_TableLockDummy.compareTableModeWithRow(oldLock.getMode(), 
                                                     mode) > 0)
		{
			return(false);
		} 
		// Insufficient lock, signal error
		else if (m_TableLockDummy.compareTableModeWithRow(oldLock.getMode(),
                                                          mode) < 0)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpTableLockNotCompatible);
		}

		return(true);
	}

    /**
     * getLock function
     *
     * @param txn transxnBase
     * @param lockKey lockKey
     * @param mode byte
     * @param p_CheckWait boolean
     * @return int
     * @exception dbexcpException
     */
    private int getLock(transxnBase txn, lockKey lockKey, byte mode, 
                        boolean p_CheckWait) throws dbexcpException
	{
        lockInterface lockItem;
		int result;
		
        // Creates the object if it is absent. A normal request is never a promotion.
        lockItem = getLockObject(lockKey, true);
        result = lockItem.getLock(txn, lockKey, mode, p_CheckWait, false);
		releaseLockObject(lockKey, lockItem);
		
		if (result == NO_LOCK)
			throw new dbexcpException(dbexcpConstants.dbexcpLockTimeOut); // lock timeout
		return (result);
	}
	
	/**
	 * Returns the current number of row locks held by the transaction
	 */
	private int getTxnLockCount(transxnBase txn)
	{
		return(txn.getLockTable().size());
	}
}
