package com.taldevex.buffer;

/**
 * A window (data block, offset, length) over a byte array. An indirect range holds a LOB
 * descriptor instead of the data itself.
 */
public class bufferRange
{
	/** Zeros for filling files; never written to. */
	private static final byte[] m_ZeroBlock = new byte[4096];
	private static final bufferRange m_NullRange = new bufferRange(new byte[0]);

	private byte[] m_Block;
	private int m_Offset, m_Length;
	private boolean m_Indirect;

	public bufferRange(byte[] block)
	{
		this(block, 0, block.length);
	}

	public bufferRange(byte[] block, int offset, int length)
	{
		m_Block = block;
		m_Offset = offset;
		m_Length = length;
	}

	public static byte[] getZeroBlock()
	{
		return m_ZeroBlock;
	}

	public static bufferRange getNullBufferRange()
	{
		return m_NullRange;
	}

	public byte[] getDataBlock()
	{
		return m_Block;
	}

	public int getOffset()
	{
		return m_Offset;
	}

	public int getLength()
	{
		return m_Length;
	}

	public void setLength(int length)
	{
		m_Length = length;
	}

	/** A new window over the same bytes. */
	public bufferRange duplicate()
	{
		bufferRange r = new bufferRange(m_Block, m_Offset, m_Length);
		r.m_Indirect = m_Indirect;
		return r;
	}

	public void setIndirect(boolean indirect)
	{
		m_Indirect = indirect;
	}

	public boolean isIndirect()
	{
		return m_Indirect;
	}

	/** Big-endian int at offset within the window. */
	public int getInt(int offset)
	{
		int p = m_Offset + offset;
		return ((m_Block[p] & 0xFF) << 24) | ((m_Block[p + 1] & 0xFF) << 16)
			| ((m_Block[p + 2] & 0xFF) << 8) | (m_Block[p + 3] & 0xFF);
	}
}
