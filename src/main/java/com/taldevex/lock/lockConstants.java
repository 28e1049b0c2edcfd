package com.taldevex.lock;

import com.taldevex.dbga.dbgaProperties;

/**
 *
 * This interface specifies all the lock constants that are shared between 
 * various functional units inside database engine. Any associate information
 * that is valid for all the lock operations shall be included here as a
 * constant.
 *
 *
 */

public interface lockConstants 
{

// This section consists of various lock modes supported, lock debugging
// flags, transaction isolation levels, and waiting constants.
// --------------------------------------------------------------------------- 

	/** Pseduo Lock mode value used to idnetify lock mode */
	static final byte LOCK_ANY = -6;

	/** Lock mode free */
	static final byte LOCK_FREE = 0; 
	/**
	 * Modes are ranked by numeric value, and compareLockMode, lockGrantable and getMode rely on
	 * this order. lockGranted sizes its count array to 6 for these values.
	 */
	static final byte LOCK_IS = 1; // Intend Share Lock Mode
	static final byte LOCK_IX = 2; // Intend Exclusive Lock Mode 
	static final byte LOCK_SHARE = 3; // Share Lock Mode
	static final byte LOCK_UPDATE = 4; // Update Lock Mode 
	static final byte LOCK_EXCLUSIVE = 5; // Exclusive Lock Mode

	/** Lock mode states in string format */
	static final String[] lockStateNames = {			
		"FREE",        // 0
		"INTENT SHARE",    // 1
		"INTENT EXCLUSIVE", // 2
		"SHARE",       // 3
		"UPDATE",      // 4
		"EXCLUSIVE"    // 5
	};

	/** No Lock condition */
	static final int NO_LOCK = -1;

	/** Greater than or equal Lock */
	static final int GE_LOCK = 1;

	/** Less than Lock */
	static final int LT_LOCK = 0;

	/** Default lock timeout in milli-seconds */
	static final int LOCK_TIMEOUT_VALUE = 60000; // in msec

	/** Maximum number of row locks for each transaction */
	static final int MAX_TXN_LOCKS = 
		dbgaProperties.getPropertyLockCount();

    // LockGranted types
    static final int LOCK_HOLDER = 0;
    /**
     * LOCK_TIMEOUT has the same value, -1, as NO_LOCK, so lockManager's NO_LOCK checks turn a
     * timeout into an exception.
     */
    static final int LOCK_GRANTED = 1;
    static final int LOCK_TIMEOUT = -1;
    static final int LOCK_NOT_HELD = 2;
    static final int LOCK_INCOMPATIBLE_PROMOTION = 3;
    static final int LOCK_NOT_NEEDED = 4;
    static final int LOCK_WAIT = 5;
    static final int LOCK_PROMOTED = 6;
}
