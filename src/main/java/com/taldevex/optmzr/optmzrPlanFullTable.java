/*
 * Costs a full scan of the referenced table and returns that table as the scanned set.
 */
package com.taldevex.optmzr;

import com.taldevex.set.setInterface;

/* table plan for full table scans */
public class optmzrPlanFullTable extends optmzrTablePlan
{
    protected long computeCost()
    {
	// For example, 100 pages, 5 input rows and 4000 rows with predicates give 500 + 10 + 10 = 520.
	long cost = (getRefTable().getNumberOfPages()*getInputRows());

	if (getOptmzrTable().hasPredicates())
	{
	    cost += ((getRefTable().getNumberOfRows()*
		getInputRows())/(long)2000); 
	}

	return (cost + (long)10);
    }


    public setInterface	generateSet()
    {
	return (getRefTable());
    }

    public String toString()
    {
	return ("Full Table Scan: " + getTable().toString());
    }    
}
