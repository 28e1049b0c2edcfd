package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

public class optmzrTable
{
	public void fix() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTable.fix");
	}

	public void unfix() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTable.unfix");
	}

	public refTable getRefTable()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTable.getRefTable");
	}

	public boolean hasPredicates()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTable.hasPredicates");
	}

	public int getNumberOfPlans()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTable.getNumberOfPlans");
	}

	public collxnIEnumerator availablePlans() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTable.availablePlans");
	}
}
