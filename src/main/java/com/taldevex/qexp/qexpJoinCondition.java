/*
 * Holds one join clause as a where-clause subclass. It keeps the join type code, the tables to the
 * left of the clause, the single right table, optional USING columns, a natural-join flag and
 * optional dependent tables. The boolean join expression itself is kept in the inherited
 * commandWhere storage. setExpression and addExpression route expressions into that storage.
 * Vectors passed in are kept by reference.
 */
package com.taldevex.qexp;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refTable;

public class qexpJoinCondition extends commandWhere
{
    private int m_JoinType = 0;
    private boolean m_NaturalJoin = false;
    private collxnVector m_UsingJoinColumns = null;  // list of expColumn

    private collxnVector m_LeftTables = null;       // all tables appear in clauses before this join clause
    private refTable m_RightTable = null;     // right tableref from the clause

    // columns referenced by this clause which appear in tables right of this
    // clause. NULL if not used.
    private collxnVector m_DependentTables = null;

    /**
     * The USING list and the dependent tables start null; the left-table vector is kept by
     * reference, so later changes to it are seen by this clause.
     */
    public qexpJoinCondition(int JoinType, collxnVector LeftTables,
                             refTable RightTable)
    {
        super();
        m_JoinType = JoinType;
        m_LeftTables = LeftTables;
        m_RightTable = RightTable;
    }
    public collxnVector getLeftTables()
    {
        return(m_LeftTables);
    }
    public collxnIEnumerator getLeftTablesEnum()
    {
        // Requires a non-null left-table list; with null it throws NullPointerException.
        return((m_LeftTables).elements());
    }
    public refTable getRightTable()
    {
        return(m_RightTable);
    }
    public collxnVector getDependentTables()
    {
        return(m_DependentTables);
    }
    public int getJoinType()
    {
        return(m_JoinType);
    }
    public collxnVector getUsingJoinColumns()
    {
        return(m_UsingJoinColumns);
    }
    public collxnIEnumerator getUsingJoinColumnsEnum()
    {
        // The USING list stays null until addUsingJoinColumn is first called, so calling this
        // earlier throws NullPointerException, while getUsingJoinColumns returns the null.
        return(m_UsingJoinColumns.elements());
    }
    public void addUsingJoinColumn(expColumn expCol)
    {
        // The list is created lazily on the first USING column. Columns keep insertion order, and
        // duplicates are not filtered.
        if (m_UsingJoinColumns == null)
            m_UsingJoinColumns = new collxnVector();

        m_UsingJoinColumns.addElement(expCol);
    }
    /**
     * Replaces the whole left-table list.
     */
    public void setLeftTables(collxnVector tables)
    {
        m_LeftTables = tables;
    }
    public void setRightTable(refTable val)
    {
        m_RightTable = val; // just reference, don't copy
    }
    public void setDependentTables(collxnVector val)
    {
        m_DependentTables = val; // just reference, don't copy
    }
    public void setJoinType(int val)
    {
        m_JoinType = val;
    }
    public void setExpression(expInterface exp) throws dbexcpException
    {
        // The expression must be a bexpInterface; any other type throws ClassCastException before
        // the inherited setter runs.
        setBooleanExp((bexpInterface) exp);
    }
    public void addExpression(expInterface exp)
    {
        // Appends to the inherited boolean expression list through addBooleanExpression.
        addBooleanExpression(exp);
    }
    public boolean isNaturalJoin()
    {
        return(m_NaturalJoin);
    }
    public void setNaturalJoin(boolean val)
    {
        m_NaturalJoin = val;
    }
}
