package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class optmzrDriver
{
	public boolean okToAddNullInstantiatedTable(optmzrTable table) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrDriver.okToAddNullInstantiatedTable");
	}

	public boolean isJoinListSatisfied(optmzrTable table) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrDriver.isJoinListSatisfied");
	}

	public boolean minimumPlan(long cost)
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrDriver.minimumPlan");
	}

	public void setMinimumPlan(long cost, collxnVector plan)
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrDriver.setMinimumPlan");
	}

	public collxnIEnumerator remainingTables() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrDriver.remainingTables");
	}
}
