package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

public abstract class commandInsertUpdate
{
	public void execute() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.execute");
	}

	public Object[] getTypeCheckArray()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getTypeCheckArray");
	}

	public abstract int getCommandId();

	public collxnVector getColumnList()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getColumnList");
	}

	public void setColumnList(collxnVector columns)
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.setColumnList");
	}

	public collxnVector getAssignList()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getAssignList");
	}

	public qexpInterface getValues()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getValues");
	}

	public qexpInterface getQueryExp()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getQueryExp");
	}

	public refTable getTable()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getTable");
	}

	public tableAccess getTableAccess()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getTableAccess");
	}

	public tableRow getRow() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getRow");
	}

	public transxnBase getCurrentTransaction() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getCurrentTransaction");
	}

	public void lockAndCheckTableExistence(refTable table, tableAccess access, byte lockMode, transxnBase txn, int commandId) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.lockAndCheckTableExistence");
	}

	public boolean isLobColumn(int sqlDataType)
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.isLobColumn");
	}

	public collxnVector getRIVerifySet()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getRIVerifySet");
	}

	public tableRow processBeforeTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.processBeforeTriggers");
	}

	public void processAfterRowTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.processAfterRowTriggers");
	}

	public void processAfterTableTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.processAfterTableTriggers");
	}

	public void setRowsAffected(int rows)
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.setRowsAffected");
	}

	public int getRowsAffected()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.getRowsAffected");
	}

	public void incrementRowsAffected()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.incrementRowsAffected");
	}

	public void setFlushPages()
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.setFlushPages");
	}
}
