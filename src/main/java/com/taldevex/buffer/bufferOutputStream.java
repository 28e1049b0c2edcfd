/*
 * Writes 4-byte ints one after another into a bufferRange, starting at position 0 of the range.
 */
package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/** Writes ints in turn into a bufferRange. */
public class bufferOutputStream
{
	private bufferRange m_Range;
	private int m_Pos;

	public bufferOutputStream(bufferRange range)
	{
		m_Range = range;
	}

	public void putInt(int value) throws dbexcpException
	{
		if (m_Pos + 4 > m_Range.getLength())
			throw new dbexcpException(dbexcpConstants.dbexcpLobOffsetOutOfRange, "" + m_Pos);
		byte[] b = m_Range.getDataBlock();
		// The byte index in the block is the range's offset plus the position within the range.
		int p = m_Range.getOffset() + m_Pos;
		// The bytes are written most significant first (big-endian). For example, 0x01020304 is
		// stored as 01 02 03 04.
		for (int i = 0; i < 4; i++)
			b[p + i] = (byte) (value >>> (24 - 8 * i));
		m_Pos += 4;
	}
}
