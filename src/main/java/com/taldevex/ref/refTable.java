package com.taldevex.ref;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import com.taldevex.parse.parseToken;
import com.taldevex.set.setInterface;
import com.taldevex.table.tableAccess;

public class refTable implements setInterface
{
	public collxnIEnumerator rows() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.rows");
	}

	public tableAccess getTableAccess()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.getTableAccess");
	}

	public defTable getTableDef()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.getTableDef");
	}

	public parseToken getSchemaName()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.getSchemaName");
	}

	public parseToken getTableName()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.getTableName");
	}

	public boolean isTempTable()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.isTempTable");
	}

	public boolean isIndexScan()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.isIndexScan");
	}

	public boolean isNullInstantiatedTable()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.isNullInstantiatedTable");
	}

	public long getNumberOfPages()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.getNumberOfPages");
	}

	public long getNumberOfRows()
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.getNumberOfRows");
	}

	public void checkTableExistence() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.checkTableExistence");
	}

	public void releaseResources() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO refTable.releaseResources");
	}
}
