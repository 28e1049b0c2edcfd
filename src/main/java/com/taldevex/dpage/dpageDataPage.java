package com.taldevex.dpage;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.cache.cacheStatic;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A slotted page in a chain of pages. Its changes and the copying of its rows synchronize on the
 * page, so a reader never sees a row half moved. Bytes 0-3 hold the previous page id, 4-7 the next (0 for
 * none), 8-11 the number of slots, 12-15 where the row data begins (it grows down from the end),
 * then one slot (offset, length; length -1 for a deleted row) of 8 bytes per row.
 */
public class dpageDataPage extends cacheCorePage
{
	static final int PREV = 0, NEXT = 4, SLOTS = 8, DATA = 12, HEADER = 16;

	public dpageDataPage(int pageId) throws dbexcpException
	{
		super(pageId);
	}

	/** The bytes after the header. */
	public bufferRange getUsableRange() throws dbexcpException
	{
		return new bufferRange(m_Bytes, HEADER, m_pageSize - HEADER);
	}

	public int getNextPageId()
	{
		return getInt(NEXT);
	}

	public int getPreviousPageId()
	{
		return getInt(PREV);
	}

	/** A new page of this page's kind, chained after this one (call prepareForModify first). */
	public cacheCorePage allocatePage() throws dbexcpException
	{
		int id = cacheManager.getCacheManager().allocatePageId();
		dpageDataPage p = (dpageDataPage) cacheStatic.getPage(id, m_Factory);
		p.prepareForModify();
		p.putInt(PREV, m_PageId);
		p.putInt(NEXT, getNextPageId());
		putInt(NEXT, id);
		return p;
	}

	public int getSlotCount()
	{
		return getInt(SLOTS);
	}

	/** The row in a slot, or null for a deleted or absent slot. */
	public bufferRange getRow(int slot)
	{
		if (slot >= getSlotCount() || getInt(HEADER + 8 * slot + 4) < 0)
			return null;
		return new bufferRange(m_Bytes, getInt(HEADER + 8 * slot), getInt(HEADER + 8 * slot + 4));
	}

	private int dataStart()
	{
		int d = getInt(DATA);
		return d == 0 ? m_pageSize : d;
	}

	/** Stores a row in a free slot (call prepareForModify first). @return the slot, or -1 when it does not fit */
	public synchronized int insertRow(byte[] row)
	{
		int n = getSlotCount(), slot = n;
		for (int i = 0; i < n; i++)
			if (getInt(HEADER + 8 * i + 4) < 0)
			{
				slot = i;
				break;
			}
		int dir = HEADER + 8 * (slot == n ? n + 1 : n);
		if (dataStart() - dir < row.length)
		{
			compact();
			if (dataStart() - dir < row.length)
				return -1;
		}
		int off = dataStart() - row.length;
		System.arraycopy(row, 0, m_Bytes, off, row.length);
		putInt(DATA, off);
		putInt(HEADER + 8 * slot, off);
		putInt(HEADER + 8 * slot + 4, row.length);
		if (slot == n)
			putInt(SLOTS, n + 1);
		return slot;
	}

	/** Whether a row of the length fits on the page, after compaction if need be. */
	public synchronized boolean fits(int length)
	{
		int used = HEADER + 8 * (getSlotCount() + 1);
		for (int i = 0; i < getSlotCount(); i++)
			used += Math.max(0, getInt(HEADER + 8 * i + 4));
		return m_pageSize - used >= length;
	}

	/** Marks a slot's row deleted (call prepareForModify first). */
	public synchronized void deleteRow(int slot)
	{
		putInt(HEADER + 8 * slot + 4, -1);
	}

	/** Replaces a slot's row in place (call prepareForModify first). @return false when it does not fit */
	public synchronized boolean updateRow(int slot, byte[] row)
	{
		bufferRange old = getRow(slot);
		if (row.length <= old.getLength())
		{
			System.arraycopy(row, 0, m_Bytes, old.getOffset(), row.length);
			putInt(HEADER + 8 * slot + 4, row.length);
			return true;
		}
		deleteRow(slot);
		compact();
		int dir = HEADER + 8 * getSlotCount();
		if (dataStart() - dir < row.length)
		{
			compact(); // row stays deleted: the caller moves it
			return false;
		}
		int off = dataStart() - row.length;
		System.arraycopy(row, 0, m_Bytes, off, row.length);
		putInt(DATA, off);
		putInt(HEADER + 8 * slot, off);
		putInt(HEADER + 8 * slot + 4, row.length);
		return true;
	}

	/** Moves the live rows together at the end of the page. */
	private void compact()
	{
		byte[] copy = m_Bytes.clone();
		int end = m_pageSize;
		for (int i = 0; i < getSlotCount(); i++)
		{
			int len = getInt(HEADER + 8 * i + 4);
			if (len >= 0)
			{
				end -= len;
				System.arraycopy(copy, getInt(HEADER + 8 * i), m_Bytes, end, len);
				putInt(HEADER + 8 * i, end);
			}
		}
		putInt(DATA, end);
	}
}
