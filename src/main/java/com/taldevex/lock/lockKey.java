/*
 * Identifies a lock target by table id plus a packed row id, where -1 marks the whole table;
 * equals and hashCode both use the two parts.
 */
package com.taldevex.lock;

/** Identifies what is locked: a table (row id -1), or a row (page id, slot) of a table. */
public class lockKey
{
	private final int m_TableId;
	private final long m_RowId;

	public lockKey(int tableId)
	{
		this(tableId, -1L);
	}

	public lockKey(int tableId, int pageId, int slot)
	{
		// The page id goes in the upper bits and the slot in the low 16: page 3, slot 5 gives
		// 196613, printed as 3.5.
		this(tableId, ((long) pageId << 16) | slot);
	}

	private lockKey(int tableId, long rowId)
	{
		m_TableId = tableId;
		m_RowId = rowId;
	}

	public lockKey getTableKey()
	{
		return isTableKey() ? this : new lockKey(m_TableId);
	}

	public boolean isTableKey()
	{
		return m_RowId == -1L;
	}

	public int getTableId()
	{
		return m_TableId;
	}

	public boolean equals(Object o)
	{
		return o instanceof lockKey && ((lockKey) o).m_TableId == m_TableId && ((lockKey) o).m_RowId == m_RowId;
	}

	public int hashCode()
	{
		return m_TableId * 31 + Long.hashCode(m_RowId);
	}

	public String toString()
	{
		return isTableKey() ? "table " + m_TableId : "row " + m_TableId + "/" + (m_RowId >>> 16) + "." + (m_RowId & 0xFFFF);
	}
}
