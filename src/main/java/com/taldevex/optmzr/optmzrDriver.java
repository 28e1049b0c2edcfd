package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpJoinCondition;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;

/**
 * Chooses the join order of a query block: the search of optmzrJoinPlan keeps the cheapest
 * complete order; the block's set is then a chain of nested-loop joins in that order, each join
 * testing the search terms whose tables are all placed by then.
 */
public class optmzrDriver
{
	private final collxnVector m_Tables = new collxnVector(), m_Terms = new collxnVector();
	private long m_MinimumCost = -1;
	private collxnVector m_MinimumPlan;

	/** The block's tables and the terms of its WHERE clause. */
	public optmzrDriver(qexpQueryBlock block) throws dbexcpException
	{
		collxnIEnumerator e = block.getWhereClause().elements();
		while (e.hasMoreElements())
			m_Terms.addElement(e.nextElement());
		e = block.tables();
		while (e.hasMoreElements())
		{
			refTable t = (refTable) e.nextElement();
			boolean p = false;
			for (int i = 0; i < m_Terms.size(); i++)
				p |= tablesOf(m_Terms.elementAt(i)).indexOf(t) >= 0;
			m_Tables.addElement(new optmzrTable(t, p));
		}
		for (e = block.getJoinConditionEnum(); e.hasMoreElements(); )
		{
			qexpJoinCondition jc = (qexpJoinCondition) e.nextElement();
			if (jc.getJoinType() == 0)
				continue;
			optmzrTable inner = table(jc.getJoinType() == 1 ? jc.getRightTable() : jc.getLeftTables().elementAt(0));
			inner.m_OnCondition = jc;
			if (jc.getJoinType() == 1)
				for (int i = 0; i < jc.getLeftTables().size(); i++)
					inner.m_DependsOn.addElement(table(jc.getLeftTables().elementAt(i)));
			else
				inner.m_DependsOn.addElement(table(jc.getRightTable()));
		}
	}

	private optmzrTable table(Object refTable)
	{
		return (optmzrTable) m_Tables.elementAt(indexOfTable(refTable));
	}

	static collxnVector tablesOf(Object term)
	{
		collxnVector v = new collxnVector();
		if (term instanceof expBase)
			((expBase) term).collectTables(v);
		return v;
	}

	/** The set of the block's rows in the cheapest join order. */
	public setInterface optimize() throws dbexcpException
	{
		optmzrJoinPlan root = new optmzrJoinPlan(this);
		root.joinSearch();
		setInterface set = new optmzrPlanRoot().generateSet();
		collxnVector placed = new collxnVector(), terms = new collxnVector();
		terms.addElements(m_Terms);
		for (int i = 0; i < m_MinimumPlan.size(); i++)
		{
			optmzrITablePlan plan = (optmzrITablePlan) m_MinimumPlan.elementAt(i);
			placed.addElement(plan.getTable().getRefTable());
			commandWhere w = new commandWhere();
			for (int j = 0; j < terms.size(); j++)
			{
				collxnVector used = tablesOf(terms.elementAt(j));
				boolean bound = true;
				for (int k = 0; k < used.size(); k++)
					bound &= placed.indexOf(used.elementAt(k)) >= 0 || indexOfTable(used.elementAt(k)) < 0;
				if (bound)
				{
					w.addBooleanExpression((expInterface) terms.elementAt(j));
					terms.removeElementAt(j--);
				}
			}
			if (plan.getTable().m_OnCondition != null)
				set = new setJoin(new setJoin(set, plan.generateSet(), plan.getTable().m_OnCondition, true), new optmzrPlanRoot().generateSet(), w);
			else
				set = new setJoin(set, plan.generateSet(), w);
		}
		return set;
	}

	/** Where a table stands among this block's tables (-1: an outer query's table). */
	private int indexOfTable(Object t)
	{
		for (int i = 0; i < m_Tables.size(); i++)
			if (((optmzrTable) m_Tables.elementAt(i)).getRefTable() == t)
				return i;
		return -1;
	}

	public boolean okToAddNullInstantiatedTable(optmzrTable table) throws dbexcpException
	{
		return isJoinListSatisfied(table);
	}

	/** A table that depends on others (the inner side of an outer join) comes after them. */
	public boolean isJoinListSatisfied(optmzrTable table) throws dbexcpException
	{
		for (int i = 0; i < table.m_DependsOn.size(); i++)
			if (!((optmzrTable) table.m_DependsOn.elementAt(i)).m_Fixed)
				return false;
		return true;
	}

	public boolean minimumPlan(long cost)
	{
		return m_MinimumCost < 0 || cost < m_MinimumCost;
	}

	public void setMinimumPlan(long cost, collxnVector plan)
	{
		m_MinimumCost = cost;
		m_MinimumPlan = plan;
	}

	public collxnIEnumerator remainingTables() throws dbexcpException
	{
		collxnVector v = new collxnVector();
		for (int i = 0; i < m_Tables.size(); i++)
			if (!((optmzrTable) m_Tables.elementAt(i)).m_Fixed)
				v.addElement(m_Tables.elementAt(i));
		return v.elements();
	}
}
