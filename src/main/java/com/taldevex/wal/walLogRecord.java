package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;

/** A record of the log: class type, log type, record type and payload, appended to walLogFile. */
public abstract class walLogRecord
{
	private byte m_LogType, m_RecType;
	private byte[] m_Payload = new byte[0];

	public abstract byte getClassType();

	public byte getLogType()
	{
		return m_LogType;
	}

	public void setLogType(byte logType)
	{
		m_LogType = logType;
	}

	public byte getRecType()
	{
		return m_RecType;
	}

	public void setRecType(byte recType)
	{
		m_RecType = recType;
	}

	protected byte[] getPayload()
	{
		return m_Payload;
	}

	protected void setPayload(byte[] payload)
	{
		m_Payload = payload;
	}

	/** Takes the log type, record type and a copy of the payload of the record. */
	public void duplicate(walLogRecord record) throws dbexcpException
	{
		m_LogType = record.m_LogType;
		m_RecType = record.m_RecType;
		m_Payload = record.m_Payload.clone();
	}

	public walLSN writeReplicationLog(byte logType, byte recType) throws dbexcpException
	{
		m_LogType = logType;
		m_RecType = recType;
		return write();
	}

	public walLSN write() throws dbexcpException
	{
		byte[] b = new byte[m_Payload.length + 3];
		b[0] = getClassType();
		b[1] = m_LogType;
		b[2] = m_RecType;
		System.arraycopy(m_Payload, 0, b, 3, m_Payload.length);
		return walLogFile.append(b);
	}

	/** The record at lsn, with the class type, types and payload it was written with. */
	public static walLogRecord readLog(walLSN lsn) throws dbexcpException
	{
		byte[] b = walLogFile.read(lsn);
		walLogRecord r = new walLogRecord()
		{
			public byte getClassType()
			{
				return b[0];
			}
		};
		r.m_LogType = b[1];
		r.m_RecType = b[2];
		r.m_Payload = java.util.Arrays.copyOfRange(b, 3, b.length);
		return r;
	}
}
