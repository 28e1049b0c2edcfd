/*
 * Searches join orders depth first, pruning by cost. The root, built from the driver alone, holds
 * one optmzrPlanRoot; each child holds one table, its parent and the table plans kept for that
 * table. search tries each kept table plan and sets the running cost to that plan's cost plus the
 * parent's. Only if the driver's minimumPlan accepts that cost does it call joinSearch, which
 * builds a child for every remaining table, keeps those with at least one table plan and searches
 * them in sorted order. With no tables left, the table plans along the parent chain go to the
 * driver as the new minimum.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSortedVector;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sort.sortISortable;

class optmzrJoinPlan implements sortISortable
{
    private optmzrDriver	m_Driver;
    private long		m_Cost;
    private long		m_InputRows; // output rows from the parent's table plan
    private optmzrJoinPlan	m_Parent;
    /**
     * Captured from the parent's m_Cost when the child is built inside the parent's search loop;
     * search adds it to each table plan's cost.
     */
    private long		m_ParentCost;
    private collxnSortedVector  m_SubPlanVector;
    private optmzrTable		m_Table;
    private optmzrITablePlan	m_TablePlan;
    private collxnSortedVector	m_TablePlanVector; // vector of table plans

    public optmzrJoinPlan(optmzrJoinPlan parent, optmzrDriver driver, optmzrTable table) throws dbexcpException
    {
	m_Parent = parent;
	m_Driver = driver;
	m_Table = table;
	m_InputRows = parent.getOutputRows(); 
	m_ParentCost = parent.getCost(); 
    }

    public optmzrJoinPlan(optmzrDriver driver) throws dbexcpException
    {
	m_Driver = driver;
	m_TablePlanVector = new collxnSortedVector(1);
	m_TablePlanVector.addElement(new optmzrPlanRoot());		
    }

    /**
     * Takes the sign of the long difference instead of casting it to int; costs 5 and 12 give -7,
     * so -1.
     */
    public int compareTo(Object obj)
    {
	long	i = getMinimumCost() - ((optmzrJoinPlan)obj).getMinimumCost();

	if (i == 0) return 0;

	return (i < 0 ? -1 : 1);
    }

    boolean computeTablePlans() throws dbexcpException
    {
	optmzrITablePlan	table_plan;

	m_Table.fix();

	if (m_Table.getRefTable().isNullInstantiatedTable() && !m_Driver.okToAddNullInstantiatedTable(m_Table))
	{
	    m_Table.unfix();

	    return false;
	}

	if (!m_Driver.isJoinListSatisfied(m_Table))
	{
	    m_Table.unfix();

	    return false;
	}

	m_TablePlanVector = new collxnSortedVector(m_Table.getNumberOfPlans()); 

	collxnIEnumerator enum_table_plan = m_Table.availablePlans();

	while (enum_table_plan.hasMoreElements())
	{
	    table_plan = (optmzrITablePlan)enum_table_plan.nextElement();

	    table_plan.setJoinPlan(this);
	    
	    table_plan.computeResults();

	    // A table plan whose cost the driver's bound already rejects is dropped here, before any
	    // search below it.
	    if (m_Driver.minimumPlan(m_Cost + table_plan.getCost()))
	    {
		m_TablePlanVector.addElement(table_plan);
	    }
	}

	m_Table.unfix();

	if (m_TablePlanVector.size() > 0)
	{
	    return true;
	}

	return false;
    }

    public long getCost()
    {
	return (m_Cost);
    }
    
    public long getInputRows()
    {
	return (m_InputRows);
    }

    public long getOutputRows() throws dbexcpException
    {
	// The root has no table plan, so it reports 1, and a first-level child starts with one input
	// row.
	return (m_TablePlan == null ? 1 : m_TablePlan.getOutputRows());
    }

    void joinSearch() throws dbexcpException
    {
	    // remaining tables if no table's left then we have the
	    // join which is the best we will ever do

	    collxnIEnumerator 	enum_remaining_tables = m_Driver.remainingTables();

	    if (!enum_remaining_tables.hasMoreElements())
	    {
		if (m_Driver.minimumPlan(m_Cost)) m_Driver.setMinimumPlan(m_Cost, buildPlan());

		return;
	    }

	    // create a vector of the available join plans that could
	    // be used with this join, if none there's no point in
	    // continuing

	    collxnVector elements = new collxnVector();

	    while (enum_remaining_tables.hasMoreElements())
	    {
		optmzrTable table = (optmzrTable)enum_remaining_tables.nextElement();

		optmzrJoinPlan plan = new optmzrJoinPlan (this, m_Driver, table);

		if (plan.computeTablePlans())
		{
		    elements.addElement(plan);
		}
	    }

	    if (elements.size() == 0)
	    {
                   return; // we failed
	    }

	    // compareTo ranks the children by the cost of each child's first table plan, so the
	    // cheaper branches are tried first.
	    m_SubPlanVector = new collxnSortedVector(elements);

	    collxnIEnumerator e1 = m_SubPlanVector.elements();
		   
	    while (e1.hasMoreElements())
	    {
		optmzrJoinPlan plan = (optmzrJoinPlan)e1.nextElement();

		plan.search();
	    }
    }

    void search() throws dbexcpException
    {
	    collxnIEnumerator 	enum_table_plan;

	    m_Table.fix();

	      // for all the plans in the table plan selection, 
              // or just the main plan 

	    enum_table_plan = m_TablePlanVector.elements();

	    while (enum_table_plan.hasMoreElements())
	    {
		  // get the table plan, then compute cost and set 
		  // the cost in the plan

		m_TablePlan = (optmzrITablePlan)enum_table_plan.nextElement();

		m_TablePlan.setJoinPlan (this);

		m_Cost = m_TablePlan.getCost() + m_ParentCost;

		// Checked per table plan because the driver's best cost may change during earlier
		// iterations.
		if (m_Driver.minimumPlan (m_Cost))
		{
		    joinSearch();
		}
	    }

	    m_Table.unfix();
    }

    private void addPlanToVector(collxnVector v)
    {
	    // Recursion stops at the root, so the vector lists table plans from the first joined table
	    // down to this one.
	    if (m_Parent == null) return;
	    
	    m_Parent.addPlanToVector(v);

	    v.addElement(m_TablePlan);
    }

    private collxnVector buildPlan ()
    {
	collxnVector x = new collxnVector(); 

	addPlanToVector(x);

	return x;
    }	
 
    private long getMinimumCost()
    {
	return ((optmzrITablePlan)m_TablePlanVector.elementAt(0)).getCost();
    }		
}
