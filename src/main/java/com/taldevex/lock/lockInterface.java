package com.taldevex.lock;

import com.taldevex.transxn.transxnBase;

/**
 * This interface specifies all the lock operations shared between a row lock
 * and a table lock. Hence any operation that is same for a row and table
 * locking goes here.
 *
 *
 */

public interface lockInterface
{

   /**
    * getCount is the number of holders and getRefCount is references in use by lockManager. The
    * object is removed from the manager's table only when both are zero.
    */
   public int getCount();
   public int getLock(transxnBase txn,lockKey lockKey,byte mode,
				      boolean p_CheckWait,
				      boolean p_Promotion);
   public void releaseLock(transxnBase txn,lockKey lockKey,byte mode);
   public void adjustRefCount(int adj);
   public int getRefCount();
   public int compareLockMode(byte mode1, byte mode2);
}
