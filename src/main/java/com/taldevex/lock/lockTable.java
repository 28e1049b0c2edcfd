package com.taldevex.lock;

/**
 * Lock on a table key. Also maps modes between table and row locks: the table mode that covers two
 * requests, the full table mode an intention mode escalates to, and whether a table mode covers a
 * row lock.
 */
public class lockTable extends lock
{
	/** The weakest table mode that grants both: an intention to write with reading needs X. */
	public byte findComparablePromotionMode(byte heldMode, byte requestedMode)
	{
		if ((heldMode == LOCK_IX && requestedMode >= LOCK_SHARE)
			|| (requestedMode == LOCK_IX && heldMode >= LOCK_SHARE))
			return LOCK_EXCLUSIVE;
		return (byte) Math.max(heldMode, requestedMode);
	}

	/** Escalation: an intention table mode becomes the full mode (IS to SHARE, IX to EXCLUSIVE). */
	public byte findHigherTableLockMode(byte rowMode)
	{
		if (rowMode == LOCK_IS)
			return LOCK_SHARE;
		if (rowMode == LOCK_IX)
			return LOCK_EXCLUSIVE;
		return rowMode;
	}

	/**
	 * @return above 0 when the table mode already covers the row mode (no row lock needed), 0 when a
	 *         row lock is needed, below 0 when the table mode is too weak for it
	 */
	public int compareTableModeWithRow(byte tableMode, byte rowMode)
	{
		if (tableMode == LOCK_EXCLUSIVE || (tableMode >= LOCK_SHARE && rowMode <= tableMode))
			return 1;
		if (tableMode == LOCK_IX || (tableMode == LOCK_IS && rowMode <= LOCK_SHARE))
			return 0;
		return -1;
	}
}
