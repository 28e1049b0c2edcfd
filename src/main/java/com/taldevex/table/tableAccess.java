package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.lob.lobPage;
import com.taldevex.transxn.transxnBase;

public class tableAccess
{
	public void insertRow(tableRow row, transxnBase txn) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.insertRow");
	}

	public boolean getTableLock(byte mode, transxnBase txn) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.getTableLock");
	}

	public void releaseTableLock() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.releaseTableLock");
	}

	public void releaseResources() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.releaseResources");
	}

	public void setAutoIncrementValue(dtNumber value, boolean fromUser) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.setAutoIncrementValue");
	}

	public lobPage allocateLobPage() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.allocateLobPage");
	}

	public void freeLobPageChain(int firstPageId, int lastPageId) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableAccess.freeLobPageChain");
	}
}
