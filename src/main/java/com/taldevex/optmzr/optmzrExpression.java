/*
 * Wraps an expression with the tables it depends on and a dependency counter, and reports itself
 * available only while it is not marked used and the counter is zero. Adding a table resets the
 * counter to the table count, callers lower it through adjustDependency, and a flag marks join
 * expressions.
 */
package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnSet;
import com.taldevex.exp.expInterface;

public class optmzrExpression implements optmzrIAvailable
{
    private expInterface  m_BaseExpression = null;
    private int           m_Dependency = 0;
    private collxnSet     m_Tables = new collxnSet();
    private boolean       m_Used = false;
    private boolean       m_JoinExpression = false;
    
    /* we use the dependency counts to determine when an expression is available
       to be pushed on to tables */

    public optmzrExpression (expInterface base)
    {
        m_BaseExpression = base;
    }

    public optmzrExpression(expInterface base, boolean joinExpression)
    {
        m_BaseExpression = base;
	m_JoinExpression = joinExpression;
    }

    public boolean available ()
    {
        return (!m_Used && m_Dependency == 0);
    }

    void addTable (optmzrTable table)
    {
        m_Tables.addElement (table);
        // The counter is reset to the set's size rather than incremented, so after two tables it
        // is 2 and needs two decrements before available() can return true.
        m_Dependency = m_Tables.size ();
    }

    void adjustDependency (int value)
    {
        m_Dependency += value;
    }

    collxnSet getDepTables ()
    {
        return (m_Tables);
    }

    int getNumDepTables ()
    {
        return (m_Tables.size ());
    }

    collxnIEnumerator getDepTablesEnum ()
    {
        return (m_Tables.elements ());
    }

    expInterface getBaseExpression ()
    {
        return (m_BaseExpression);
    }

    public expInterface getExpression()
    {
        return (m_BaseExpression);
    }

    /**
     * rowCount is ignored; every expression gets the same fixed selectivity of 0.2.
     */
    double getProbability (int rowCount)
    {
        /* just a heuristic to use when statistics is not available */
        return ((double)1/(double)5); 
    }

    boolean isJoinExpression()
    {
        return (m_JoinExpression);
    }

    public void setExpression(expInterface exp)
    {
        m_BaseExpression = exp;
    }

    void setUsed (boolean value)
    {
        m_Used = value;
    }
}
