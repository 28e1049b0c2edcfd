package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;

public abstract class walLogRecord
{
	public abstract byte getClassType();

	public byte getLogType()
	{
		throw new UnsupportedOperationException("GAP-TODO walLogRecord.getLogType");
	}

	public void setLogType(byte logType)
	{
		throw new UnsupportedOperationException("GAP-TODO walLogRecord.setLogType");
	}

	public byte getRecType()
	{
		throw new UnsupportedOperationException("GAP-TODO walLogRecord.getRecType");
	}

	public void setRecType(byte recType)
	{
		throw new UnsupportedOperationException("GAP-TODO walLogRecord.setRecType");
	}

	public void duplicate(walLogRecord record) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO walLogRecord.duplicate");
	}

	public walLSN writeReplicationLog(byte logType, byte recType) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO walLogRecord.writeReplicationLog");
	}
}
