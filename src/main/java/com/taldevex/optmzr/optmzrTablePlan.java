package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

public abstract class optmzrTablePlan implements optmzrITablePlan
{
	protected abstract long computeCost();

	public refTable getRefTable()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.getRefTable");
	}

	public optmzrTable getOptmzrTable()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.getOptmzrTable");
	}

	public long getInputRows()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.getInputRows");
	}

	public void adjustDependency(int number)
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.adjustDependency");
	}

	public boolean available()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.available");
	}

	public void computeResults() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.computeResults");
	}

	public void fixTable() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.fixTable");
	}

	public long getCost()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.getCost");
	}

	public long getOutputRows() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.getOutputRows");
	}

	public optmzrTable getTable()
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.getTable");
	}

	public void setJoinPlan(optmzrJoinPlan plan)
	{
		throw new UnsupportedOperationException("GAP-TODO optmzrTablePlan.setJoinPlan");
	}
}
