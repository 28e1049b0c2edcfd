package com.taldevex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** The UTF-8 bytes of a Reader's characters (up to 3 bytes a character); counts the characters. */
public class utilInputStreamFromReader extends InputStream
{
	private final Reader m_Reader;
	private byte[] m_Bytes = new byte[0];
	private int m_Pos, m_Length;

	public utilInputStreamFromReader(Reader reader)
	{
		m_Reader = reader;
	}

	/** The number of characters read so far. */
	public int getLength()
	{
		return m_Length;
	}

	public int read() throws IOException
	{
		if (m_Pos == m_Bytes.length)
		{
			int c = m_Reader.read();
			if (c < 0)
				return -1;
			m_Length++;
			m_Bytes = String.valueOf((char) c).getBytes(StandardCharsets.UTF_8);
			m_Pos = 0;
		}
		return m_Bytes[m_Pos++] & 0xFF;
	}
}
