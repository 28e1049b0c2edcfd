package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import java.nio.ByteBuffer;

/**
 * A row as fields (column id, value bytes; null for NULL; indirect for a LOB descriptor). Stored
 * as: field count (2 bytes), then per field the column id (2), a flag byte (1 NULL, 2 indirect),
 * the length (4) and the bytes.
 */
public class tableRow
{
	private int m_Count;
	private int[] m_ColumnIds = new int[8];
	private bufferRange[] m_Values = new bufferRange[8];
	int m_PageId, m_Slot;

	public tableRow()
	{
	}

	/** The row stored in the bytes of a range. */
	public tableRow(bufferRange r)
	{
		ByteBuffer b = ByteBuffer.wrap(r.getDataBlock(), r.getOffset(), r.getLength());
		for (int n = b.getShort(); n > 0; n--)
		{
			int id = b.getShort(), flags = b.get(), len = b.getInt();
			bufferRange v = null;
			if ((flags & 1) == 0)
			{
				v = new bufferRange(java.util.Arrays.copyOfRange(r.getDataBlock(), b.position(), b.position() + len));
				v.setIndirect((flags & 2) != 0);
				b.position(b.position() + len);
			}
			put(id, v);
		}
	}

	public void addField(int columnId, bufferRange value, boolean indexToDataFlag) throws dbexcpException
	{
		put(columnId, value == null || value == bufferRange.getNullBufferRange() ? null : value);
	}

	private void put(int columnId, bufferRange value)
	{
		for (int i = 0; i < m_Count; i++)
			if (m_ColumnIds[i] == columnId)
			{
				m_Values[i] = value;
				return;
			}
		if (m_Count == m_ColumnIds.length)
		{
			m_ColumnIds = java.util.Arrays.copyOf(m_ColumnIds, m_Count * 2);
			m_Values = java.util.Arrays.copyOf(m_Values, m_Count * 2);
		}
		m_ColumnIds[m_Count] = columnId;
		m_Values[m_Count++] = value;
	}

	/** The field of a column, or null when it is NULL or absent. */
	public bufferRange getField(int columnId)
	{
		for (int i = 0; i < m_Count; i++)
			if (m_ColumnIds[i] == columnId)
				return m_Values[i];
		return null;
	}

	/** The row's id: its page and slot. */
	public int getPageId()
	{
		return m_PageId;
	}

	public int getSlot()
	{
		return m_Slot;
	}

	public byte[] toBytes()
	{
		int size = 2;
		for (int i = 0; i < m_Count; i++)
			size += 7 + (m_Values[i] == null ? 0 : m_Values[i].getLength());
		ByteBuffer b = ByteBuffer.allocate(size).putShort((short) m_Count);
		for (int i = 0; i < m_Count; i++)
		{
			bufferRange v = m_Values[i];
			b.putShort((short) m_ColumnIds[i]).put((byte) (v == null ? 1 : v.isIndirect() ? 2 : 0)).putInt(v == null ? 0 : v.getLength());
			if (v != null)
				b.put(v.getDataBlock(), v.getOffset(), v.getLength());
		}
		return b.array();
	}
}
