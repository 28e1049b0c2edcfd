package com.taldevex.lock;

import com.taldevex.transxn.transxnBase;

/**
 * Lock Request
 *
 *
 */

class lockRequest
{

	private transxnBase m_Txn;  // pointer to the particular transaction

	private byte m_Mode; // the mode used to request the lock, 

	/**
	 * A promotion request goes to the front of the queue and holds back non-promotion requests.
	 */
	private boolean m_Promote;  // promote lock to next available power 
								// of lock mode or not

	private long m_StartingTime; // lock waiting start time


	/** 
     * to standard constructor
     *
     * @param p_Txn transxnBase
     * @param mode byte
     * @param p_Promotion boolean
     */

	public lockRequest(transxnBase p_Txn, byte mode, boolean p_Promotion)
	{
		m_Txn = p_Txn;
		m_Mode = mode;
		m_Promote = p_Promotion;
		// Set once when the request is created. Retries reuse the request, so the lock timeout
		// counts from the first enqueue.
		m_StartingTime = System.currentTimeMillis();
	}

    /**
     * get the pointer to the particular transaction
     *
     * @return transxnBase
     */


	transxnBase getTxn()
	{ 
		return(m_Txn); 
	}

    /**
     * get the mode used to request the lock
     *
     * @return byte
     */

	byte getMode()
	{ 
		return(m_Mode); 
	}

    /**
     * get the promote lock into next available power
     *
     * @return boolean
     */

	boolean getPromotionFlag()
	{ 
		return(m_Promote); 
	}

    /**
     * get the lock waiting starting time
     *
     * @return long
     */

	long getStartingTime()
	{ 
		return(m_StartingTime); 
	}

    /**
     * get the transaction id
     *
     * @return int
     */

	int getTxnId()
	{ 
		return(m_Txn.getTransactionId()); 
	}
} // end of lockRequest
