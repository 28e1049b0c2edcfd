package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

/** Base of the ways to read one table in a join order: its cost given the rows that come into it. */
public abstract class optmzrTablePlan implements optmzrITablePlan
{
	optmzrTable m_Table;
	private optmzrJoinPlan m_JoinPlan;
	private long m_Cost;

	protected abstract long computeCost();

	public refTable getRefTable()
	{
		return m_Table.getRefTable();
	}

	public optmzrTable getOptmzrTable()
	{
		return m_Table;
	}

	/** The rows the plans before this one give. */
	public long getInputRows()
	{
		return m_JoinPlan == null ? 1 : m_JoinPlan.getInputRows();
	}

	public void adjustDependency(int number)
	{
	}

	public boolean available()
	{
		return true;
	}

	public void computeResults() throws dbexcpException
	{
		m_Cost = computeCost();
	}

	public void fixTable() throws dbexcpException
	{
		m_Table.fix();
	}

	public long getCost()
	{
		return m_Cost;
	}

	/** Input rows times the table's rows, a quarter of them when predicates restrict it. */
	public long getOutputRows() throws dbexcpException
	{
		long rows = Math.max(1, getRefTable().getNumberOfRows());
		return getInputRows() * (m_Table.hasPredicates() ? Math.max(1, rows / 4) : rows);
	}

	public optmzrTable getTable()
	{
		return m_Table;
	}

	public void setJoinPlan(optmzrJoinPlan plan)
	{
		m_JoinPlan = plan;
	}
}
