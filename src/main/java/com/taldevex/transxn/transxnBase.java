package com.taldevex.transxn;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpException;

/** A transaction: its id and its lock table (lockKey to lockGranted). */
public class transxnBase
{
	private static int m_NextId = 1;

	private final int m_Id;
	private final collxnHashtable m_LockTable = new collxnHashtable();

	public transxnBase()
	{
		synchronized (transxnBase.class)
		{
			m_Id = m_NextId++;
		}
	}

	public int getTransactionId()
	{
		return m_Id;
	}

	public collxnHashtable getLockTable()
	{
		return m_LockTable;
	}

	public boolean isSerializable()
	{
		throw new UnsupportedOperationException("GAP-TODO transxnBase.isSerializable");
	}

	public void setStmtBeginLSN() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO transxnBase.setStmtBeginLSN");
	}
}
