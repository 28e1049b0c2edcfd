package com.taldevex.wal;

/** Log sequence number: the log file number and the byte offset of a record in it. */
public class walLSN
{
	private final int m_FileNumber, m_BytesOffset;

	public walLSN(int fileNumber, int bytesOffset)
	{
		m_FileNumber = fileNumber;
		m_BytesOffset = bytesOffset;
	}

	public int getFileNumber()
	{
		return m_FileNumber;
	}

	public int getBytesOffset()
	{
		return m_BytesOffset;
	}

	public String toString()
	{
		return m_FileNumber + ":" + m_BytesOffset;
	}
}
