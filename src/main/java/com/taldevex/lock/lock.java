package com.taldevex.lock;

import com.taldevex.backup.backupManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.transxn.transxnBase;

/**
 * Holds the details of a lock on a particular database entity.
 * This is how lock objects are physically represented:
 *
 *  ------------------------------
 *  | LOCK#,Mode,Count           |----> Request List
 *  |                            |				 
 *  |                            |---> LOCK Holders
 *  |                            |				 
 *  ------------------------------
 *
 */
 
public class lock implements lockInterface, lockConstants {

/*-------------------------------------------------------------------*/
/* 		Private Members							     */
/*-------------------------------------------------------------------*/
	/**
	* Current Mode of group of holders of this lock.
	*/
	private byte m_Mode; 
	/**
	 * Current number of holders of this lock.
	 */
	private int m_Count;  

	
	/**
	 * The holders of this lock.
	 * Note that m_HolderTable.size() == m_Count
	 */
	private collxnVector m_HolderTable;

	
	/**
	 * Waiters for this lock.
	 */
	private collxnVector m_Waiters = collxnVector.m_nullVector;

	/**
	 * Counts lockManager callers currently using this object. The manager drops the object only
	 * when both this and m_Count are zero.
	 */
	private int m_RefCount = 0;
	private int m_HighestLockHolder;

	public final int getCount()
	{
		return (m_Count);
	}

	public final byte getMode()
	{ 
		return(m_Mode); 
	} 

	protected final void setMode(byte p_Mode)
	{
		m_Mode = p_Mode;
	}

	public collxnVector getHolderTable()
	{
		return(m_HolderTable);
	}
	
	public final int getRefCount()
	{
		return(m_RefCount);
	}

	public final void adjustRefCount(int adj)
	{
		m_RefCount += adj;
	}


	/** Description : default Constructor.
	 *  
	 **/

	public lock(){
		m_HolderTable = new collxnVector();
		this.m_Waiters = collxnVector.m_nullVector;
		m_RefCount = 0;
	}

	/**
	 * Modes are ranked by numeric value. The result is GE_LOCK (1), -1 or 0, and callers test only
	 * its sign.
	 */
	public int compareLockMode(byte mode1, byte mode2)
	{
		// "mode1" has higher priority if it is of larger value

		if (mode1 > mode2) 
			return(GE_LOCK);
		else if (mode1 < mode2)
			return(-1);
		else
			return(0);
	}

	/**
	 * Synchronized on this lock, which guards holders and waiters and is the monitor used by wait
	 * and notifyAll. With p_CheckWait false it makes one try and returns LOCK_WAIT on refusal;
	 * with true it blocks until granted or timed out.
	 */
	public synchronized int getLock(transxnBase txn,lockKey lockKey,byte mode,
									boolean p_CheckWait,
									boolean p_Promotion)
	{
		if (p_CheckWait == false)
		{
			if (tryGetLock(txn, lockKey, mode, p_Promotion))
				return(LOCK_GRANTED);
			else
				return(LOCK_WAIT);
		}
		else
			return(waitAndGetLock(txn, lockKey, mode, p_Promotion));
	}

	//------------------------------------------------------------

	public synchronized void releaseLock(transxnBase txn,lockKey lockKey,
										 byte mode)
	{       
		// Does nothing if the transaction holds nothing on this key.
		lockGranted oldLock = getLockGranted(txn, lockKey);       
		if (oldLock == null)
			return;

		byte op_Mode = mode; 	// Lock mode to be released

		// For LOCK_ANY the mode is read before removeLock, because that call zeroes every count.
		if (mode == LOCK_ANY)
			op_Mode = oldLock.getMode();

		if (removeLock(txn, lockKey, mode, oldLock) == false)
			return;

		adjustGroupLockMode(txn, op_Mode, true);

		wakeUpAll(mode);
	}

	//------------------------------------------------------------

	protected lockRequest getWaitRequest(transxnBase txn)
	{
		int index;
		lockRequest lockRequest;
		
		for(index=0; index < m_Waiters.size(); index++)
		{
			lockRequest = (com.taldevex.lock.lockRequest)
						  m_Waiters.elementAt(index);
			if (lockRequest.getTxnId() == txn.getTransactionId())
				return(lockRequest);
		}
		return(null);
	}

	//--------------------------------------------------------------

	protected int getWaitIndex(transxnBase txn)
	{
		int index;
		
		for (index=0; index < m_Waiters.size(); index++)
		{
			lockRequest lockRequest = 
				(lockRequest)m_Waiters.elementAt(index);

			if (lockRequest.getTxnId() == txn.getTransactionId())
				return(index);
		}
		return(-1);
	}

	//------------------------------------------------------------

	//============================================================

	protected boolean tryGetLock(transxnBase txn,lockKey lockKey,
								 byte mode, boolean p_Promotion)
	{
		lockGranted oldLock;

		// Re-requesting a mode at or below one already held is granted with no compatibility check
		// and is counted again.
		if ((oldLock = getLockGranted(txn, lockKey)) != null &&
			compareLockMode(oldLock.getMode(), mode) >= 0)
		{

			grantLock(txn, lockKey, mode);
			return(true);
		}

		// check if need to consider promotions straight away 
		// or wait after waiters

		if (getNumberOfWaiters() == 0 || !((lockRequest)
			m_Waiters.elementAt(0)).getPromotionFlag() || p_Promotion)
		{
			// check if locks can be granted without waiting 
			//------------------------------------------------

			if (lockGrantable(txn, lockKey, mode, p_Promotion))
			{
				grantLock(txn, lockKey, mode);
				return(true);
			}
		}
		return(false);
	}

	//------------------------------------------------------------

	protected void wakeUpAll(byte op_Mode)
	{


		// Waiters are woken on every release; each one tries its request again.
		{
			if (this.m_Waiters.size() > 0)
				notifyAll(); // inform m_Waiters to try wake up

		}
	}

	//------------------------------------------------------------

	public String toString()
	{
		String s = null;

		try {

			s = "Lock Mode " + m_Mode + "   " + "Lock Count: " + 
			m_Count + "   Ref Count: " + m_RefCount + "\n";

			s += "      Holders(" + m_Count + "): ";

			collxnIEnumerator enumeration = m_HolderTable.elements();

			while (enumeration.hasMoreElements()) 
				s += " " + ((transxnBase)
						  enumeration.nextElement()).getTransactionId();

			s += "\n      Waiters(" + m_Waiters.
				 size() + "): ";       

			enumeration = m_Waiters.elements();

			while (enumeration.hasMoreElements()) 
				s += " " +
					 ((lockRequest)enumeration.nextElement()).getTxnId();       

			return s;

		} catch (com.taldevex.dbexcp.dbexcpException e) {

			System.out.println("toString() encountered exception " + e);
		}

		return s;
	}

	//------------------------------------------------------------

	protected void adjustGroupLockMode(transxnBase txn,
									   byte op_Mode,
									   boolean p_OnRelease)
	{
		// An empty group becomes FREE. Releasing U or X while holders remain drops the group to
		// SHARE.
		if (m_Count == 0) 
		{
			m_Mode = LOCK_FREE;
		} 
		else if ((op_Mode == LOCK_UPDATE) ||
			(op_Mode == LOCK_EXCLUSIVE))
		{
			m_Mode = LOCK_SHARE; // LOCK_SHARE
		}
	}

	//------------------------------------------------------------

	protected void grantLock(transxnBase txn,lockKey lockKey,byte mode)
	{
		// The group mode is only raised here.
		if (compareLockMode(m_Mode, mode) < 0)
			m_Mode = mode;

		// A granted waiter leaves the queue before it is recorded as a holder.
		removeFromWait(txn);
		putLock(txn, lockKey, mode);
	}

	//------------------------------------------------------------

	private void addFirstInWaitList(lockRequest lockRequest)
	{
		if(m_Waiters == collxnVector.m_nullVector)
			m_Waiters = new collxnVector();
		m_Waiters.insertElementAt(lockRequest,0);
	}

	//------------------------------------------------------------

	private lockRequest addToWaitList(transxnBase txn,byte mode,
									  boolean p_Promotion)
	{
		// m_Waiters starts as the shared empty vector and is replaced before the first insert, so
		// the shared instance is never modified.
		if(this.m_Waiters == collxnVector.m_nullVector)
			this.m_Waiters = new collxnVector();

		// A transaction has at most one queued request. Retries reuse it and keep its start time,
		// so the timeout runs from the first wait.
		lockRequest lockRequest = getWaitRequest(txn);
		if (lockRequest == null)
		{
			lockRequest = new lockRequest(txn, mode, p_Promotion);
			if (p_Promotion)
				addFirstInWaitList(lockRequest);
			else
				m_Waiters.addElement(lockRequest);
		}
		return(lockRequest);
	}

/*-----------------------------------------------------------------*/
/*Following methods are checking whether the transaction txn exists,*/
/* on lock,relative to the list of m_HolderTable, etc.,       	   */
/*-----------------------------------------------------------------*/
	private int getFromHolderTable(transxnBase txn)
	{
		return(m_HolderTable.indexOf(txn));
	}

	private int getNumberOfWaiters()
	{ 
		return(m_Waiters.size());
	}

	//------------------------------------------------------------

	private void removeFromHolderTable(transxnBase txn)
	{
		m_HolderTable.removeElement(txn);
	}

	//------------------------------------------------------------
	//	A --> incoming		B --> held/granted	compatible?
	// LK_FREE -> LK_FREE	LK_FREE				YES
	// LK_FREE -> LK_SHARE	LK_FREE				YES
	// LK_FREE -> LK_SHARE	LK_SHARE			YES
	// LK_FREE -> ALL LOCK		ALL			YES
	//------------------------------------------------------------

	private boolean lockCompatible(byte A, byte B)
	{
		if(A >= B)
			return(true);
		else
			return(false);
	}

	//------------------------------------------------------------

	private int waitAndGetLock(transxnBase txn,lockKey lockKey,byte mode,
							   boolean p_Promotion)
	{
		lockRequest lockRequest = null;

		// Retry until granted; returns early on timeout
		while (tryGetLock(txn, lockKey, mode, p_Promotion) == false)
		{
			try
			{
				lockRequest = addToWaitList(txn, mode, p_Promotion);

				// The timeout property is in seconds. Example: 60 s with 45000 ms already waited
				// leaves 15000 ms.
				long waitPeriod = (dbgaProperties.getPropertyLockTimeout()
								   * 1000) -
								  (System.currentTimeMillis() - lockRequest.
								   getStartingTime());

				if (waitPeriod <= 0)
				{
					// While a backup is in progress the timeout does not fire, and the waiter
					// waits another full period.
					if(backupManager.getBackupManager().
					   backupInProgress() == false )
					{
						removeFromWait(lockRequest);
						return(LOCK_TIMEOUT);
					}

					waitPeriod = (dbgaProperties.getPropertyLockTimeout()
								  * 1000);
				}

				// wait releases the monitor. After a notifyAll or the end of the period, the loop
				// tries again.
				wait(waitPeriod); 
			} catch (InterruptedException e) {
				// The request is dropped and the loop continues. The next pass enqueues a new
				// request with a fresh start time.
				removeFromWait(lockRequest);
				System.out.println(
					"Lock Wait interrrupted " + 
					Thread.currentThread().getName());
			}
		}
		return(LOCK_GRANTED);
	}

	//------------------------------------------------------------

	private lockGranted getLockGranted(transxnBase txn, lockKey lockKey)
	{
		Object entry;
		// Other transactions' threads read the table (lockGrantable) while its own thread changes it.
		synchronized (txn.getLockTable())
		{
			entry = txn.getLockTable().get(lockKey);
		}
		return((lockGranted)entry);
	}

	//------------------------------------------------------------

	private void putLock(transxnBase txn,lockKey lockKey,byte mode)
	{
		collxnHashtable hsTbl = txn.getLockTable();   

		lockGranted oldLock = getLockGranted(txn, lockKey);
		if (oldLock == null)
		{
			oldLock = new lockGranted();
			synchronized (hsTbl)
			{
				hsTbl.put(lockKey, oldLock);
			}
		}
		oldLock.grantLock(mode);
		// Each transaction appears once among the holders and m_Count tracks them. Repeat grants
		// are counted only in lockGranted.
		if (m_HolderTable.indexOf(txn) == -1) 
		{
			m_HolderTable.addElement(txn);
			m_Count ++;
		}
	}

	//------------------------------------------------------------

	private boolean removeLock(transxnBase txn,lockKey lockKey,byte mode,
							   lockGranted oldLock)
	{
		// Returns false without changes when the mode is not held. The holder is removed only when
		// its lockGranted count reaches zero.
		if (oldLock.ungrantLock(mode) == false)
			return(false);
		if (oldLock.getCount() == 0)
		{
			synchronized (txn.getLockTable())
			{
				txn.getLockTable().remove(lockKey);
			}
			removeFromHolderTable(txn);

			if (m_Count >= 1) 
				m_Count--;
			else
				System.out.println("Lock Manager Error: release lock mc: " + 
								   m_Count);
		}
		return(true);
	}

	//------------------------------------------------------------

	private void removeFromWait(lockRequest lockRequest)
	{ 
		removeFromWait(lockRequest.getTxn()); 
	}

	//------------------------------------------------------------

	private void removeFromWait(transxnBase txn)
	{
		int Index = getWaitIndex(txn);
		if(Index >= 0)
			m_Waiters.removeElementAt(Index);

	}

	//------------------------------------------------------------

	private boolean lockGrantable(transxnBase txn, lockKey lockKey, byte mode, boolean p_Promotion)
	{
		// The request is checked against the strongest mode the other holders have: IS goes with
		// all but X, IX with IS and IX, SHARE and UPDATE with IS and SHARE, X with none. Example:
		// another holder's SHARE admits an UPDATE request, after which another UPDATE request is
		// refused.
		byte others = LOCK_FREE;
		for (int i = 0; i < m_HolderTable.size(); i++)
			if (m_HolderTable.elementAt(i) != txn)
				others = (byte) Math.max(others, getLockGranted((transxnBase) m_HolderTable.elementAt(i), lockKey).getMode());
		return others == LOCK_FREE || (mode == LOCK_IS && others < LOCK_EXCLUSIVE) || (mode == LOCK_IX && others <= LOCK_IX)
			|| ((mode == LOCK_SHARE || mode == LOCK_UPDATE) && (others == LOCK_IS || others == LOCK_SHARE));
	}
}
