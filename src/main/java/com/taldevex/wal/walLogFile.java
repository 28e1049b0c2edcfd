package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileGenericFile;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

/**
 * The log file of the open database, name.log in the home directory. A record is its length, its
 * bytes and a CRC32 of its offset and bytes, so a read at an offset that is no record start fails.
 * Open drops a torn record at the end; a failed append is overwritten by the next.
 */
public class walLogFile
{
	private static fileGenericFile m_File;
	private static String m_Name;
	private static long m_End;

	public static synchronized void open(String dbName) throws dbexcpException
	{
		close();
		try
		{
			fileGenericFile f = new fileGenericFile(fileGenericFile.constructFile(dbName, ".log"), "rw");
			long p = 0, n = f.length();
			for (byte[] b; (b = get(f, p, n)) != null; p += b.length + 8)
				;
			f.setLength(p);
			m_File = f;
			m_Name = dbName;
			m_End = p;
		}
		catch (IOException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
		}
	}

	public static synchronized void close() throws dbexcpException
	{
		fileGenericFile f = m_File;
		m_File = null;
		m_Name = null;
		try
		{
			if (f != null)
				f.close();
		}
		catch (IOException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
		}
	}

	/** Removes the log of a dropped database, closing it first when open. */
	public static synchronized void delete(String dbName) throws dbexcpException
	{
		if (dbName.equals(m_Name))
			close();
		File f = fileGenericFile.constructFile(dbName, ".log");
		if (f.exists() && !f.delete())
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, "cannot delete " + f);
	}

	static synchronized walLSN append(byte[] record) throws dbexcpException
	{
		long p = m_End, e = p + record.length + 8;
		if (m_File == null || e > Integer.MAX_VALUE)
			throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, m_File == null ? "no log open" : "log full");
		try
		{
			m_File.seek(p);
			m_File.write(ByteBuffer.allocate(record.length + 8).putInt(record.length).put(record)
				.putInt(crc(p, record)).array());
		}
		catch (IOException x)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, x.toString());
		}
		m_End = e;
		return new walLSN(0, (int) p);
	}

	static synchronized byte[] read(walLSN lsn) throws dbexcpException
	{
		byte[] b = null;
		try
		{
			if (m_File != null && lsn.getFileNumber() == 0)
				b = get(m_File, lsn.getBytesOffset(), m_End);
		}
		catch (IOException x)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, x.toString());
		}
		if (b == null)
			throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError, "no log record at " + lsn);
		return b;
	}

	/** The record at p when one ends by end and its check sum holds, else null. */
	private static byte[] get(fileGenericFile f, long p, long end) throws IOException
	{
		if (p < 0 || p + 8 > end)
			return null;
		f.seek(p);
		int n = f.readInt();
		if (n < 0 || p + 8 + n > end)
			return null;
		byte[] b = new byte[n];
		f.readFully(b);
		return f.readInt() == crc(p, b) ? b : null;
	}

	private static int crc(long p, byte[] b)
	{
		CRC32 c = new CRC32();
		for (int i = 0; i < 32; i += 8)
			c.update((int) (p >> i));
		c.update(b);
		return (int) c.getValue();
	}
}
