/*
 * Reads 4-byte ints one after another from a bufferRange, moving a position that starts at 0.
 */
package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/** Reads ints in turn from a bufferRange. */
public class bufferInputStream
{
	private bufferRange m_Range;
	private int m_Pos;

	public bufferInputStream(bufferRange range)
	{
		m_Range = range;
	}

	public int getInt() throws dbexcpException
	{
		// Reading past the range length fails with the LOB offset error, reporting the position.
		if (m_Pos + 4 > m_Range.getLength())
			throw new dbexcpException(dbexcpConstants.dbexcpLobOffsetOutOfRange, "" + m_Pos);
		m_Pos += 4;
		// The position is relative to the range, not to its underlying block.
		return m_Range.getInt(m_Pos - 4);
	}
}
