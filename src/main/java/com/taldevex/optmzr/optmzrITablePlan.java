/*
 * Contract for one way of reading a table within a join: a join plan attaches itself with
 * setJoinPlan and calls computeResults, then reads getCost and getOutputRows, and generateSet
 * yields the rows.
 */
package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.set.setInterface;

public interface optmzrITablePlan extends optmzrIAvailable 
{
    public void			adjustDependency(int number);

    public boolean		available();

    public void			computeResults() throws dbexcpException;

    public void			fixTable() throws dbexcpException;

    public setInterface 	generateSet() throws dbexcpException;

    public long			getCost();

    public long			getOutputRows() throws dbexcpException;

    public optmzrTable		getTable();

    public void			setJoinPlan(optmzrJoinPlan plan);

}
