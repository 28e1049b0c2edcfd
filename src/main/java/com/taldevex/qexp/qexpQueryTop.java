package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expSubQuery;
import com.taldevex.transxn.transxnBase;

public class qexpQueryTop
{
	public collxnIEnumerator expressions()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.expressions");
	}

	public collxnIEnumerator getQueryBlockEnum()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.getQueryBlockEnum");
	}

	public int getQueryBlockCount()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.getQueryBlockCount");
	}

	public int getCurrentQueryBlockIndex()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.getCurrentQueryBlockIndex");
	}

	public expSubQuery getSubqueryExp()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.getSubqueryExp");
	}

	public void setSingleRowOutputFlag(boolean singleRow)
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.setSingleRowOutputFlag");
	}

	public void setExistsSubqueryFlag(boolean exists)
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.setExistsSubqueryFlag");
	}

	public void lockTables(transxnBase txn, boolean inUpdateContext) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.lockTables");
	}

	public void releaseLocksOnTables() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.releaseLocksOnTables");
	}

	public void releaseTables() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO qexpQueryTop.releaseTables");
	}
}
