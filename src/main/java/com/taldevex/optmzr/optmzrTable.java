package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

/** The optimizer's view of one table of a query block: placed (fixed) in the join order or not, its plans. */
public class optmzrTable
{
	private final refTable m_RefTable;
	private final boolean m_Predicates;
	boolean m_Fixed;
	final collxnVector m_DependsOn = new collxnVector();
	/** For the inner table of an outer join: its ON condition. */
	com.taldevex.command.commandWhere m_OnCondition;

	optmzrTable(refTable table, boolean predicates)
	{
		m_RefTable = table;
		m_Predicates = predicates;
	}

	public void fix() throws dbexcpException
	{
		m_Fixed = true;
	}

	public void unfix() throws dbexcpException
	{
		m_Fixed = false;
	}

	public refTable getRefTable()
	{
		return m_RefTable;
	}

	public boolean hasPredicates()
	{
		return m_Predicates;
	}

	public int getNumberOfPlans()
	{
		return 1;
	}

	/** New plan objects each time, one per way to read the table (a full scan). */
	public collxnIEnumerator availablePlans() throws dbexcpException
	{
		collxnVector v = new collxnVector(1);
		optmzrPlanFullTable p = new optmzrPlanFullTable();
		p.m_Table = this;
		v.addElement(p);
		return v.elements();
	}

	public String toString()
	{
		return m_RefTable.getCorrelationName();
	}
}
