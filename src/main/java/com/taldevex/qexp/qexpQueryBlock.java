/*
 * Models one query block. It collects the select expression strings and their correlation names,
 * the referenced tables, the where clause, join conditions, grouping, ordering, the distinct flag
 * and the row set that feeds the block. rows() returns a qexpQueryBlockEnum, which steps through
 * that set and evaluates the block's expressions for each row. The lock, unlock and release
 * helpers act on the block passed in: first its own tables, then each nested subquery query top,
 * then each view query top. getTypeCheckArray exposes the checkable parts of the block as an array
 * in a fixed order.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expSubQuery;
import com.taldevex.lock.lockConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
import com.taldevex.table.tableAccess;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.transxn.transxnBase;

public class qexpQueryBlock extends qexpBase
                            implements tcheckContainerArray
{
    /**
     * Correlation names line up with the block's expressions by position. Entries may be null, and
     * syncCorrelationNames skips those.
     */
    private collxnVector m_CorNames            = new collxnVector();
    private collxnVector m_ExpStrings          = new collxnVector();
    /**
     * Source of the block's rows. setSet must run before rows() or getSetEnum, because both
     * dereference this field directly.
     */
    private setInterface m_Set                 = null;
    private collxnVector m_TableVector         = new collxnVector();
    private commandWhere m_WhereClause         = null;
    private collxnVector m_JoinConditions      = new collxnVector();
    private qexpGroupBy  m_GroupBy             = null;
    private boolean      m_distinct            = false;
    private qexpOrderBy  m_OrderBy             = null;
    private setInterface m_RISet               = null;
    /**
     * Query tops for nested subqueries. The lock and release helpers recurse into each one after
     * they handle the block's own tables.
     */
    private collxnVector m_SubQueryVec         = new collxnVector();
    private defArea      m_DefArea             = null;
    /**
     * Query tops for views that the block references. The lock and release helpers walk them after
     * the subqueries, and they are also passed out for type checking.
     */
    private collxnVector m_ViewQueryTopVector  = new collxnVector();
    private qexpQueryTop m_QueryTop            = null;

    public qexpQueryBlock () {}

    public void addCorrelationName (parseToken corr)
    {
        m_CorNames.addElement (corr);
    }

    /**
     * Inserts at the given position and shifts later names up by one, so the name stays aligned
     * with the expression at that index. The index must lie within 0..size.
     */
    public void addCorrelationName (parseToken corr, int index)
    {
        m_CorNames.insertElementAt (corr, index);
    }

    public void addExpressionString (String expstring)
    {
        m_ExpStrings.addElement (expstring);
    }

    /**
     * Positional insert that shifts later strings up by one; the index must lie within 0..size.
     */
    public void addExpressionString (String expstring, int index)
    {
        m_ExpStrings.insertElementAt (expstring, index);
    }

    public void addJoinCondition (qexpJoinCondition joincond)
    {
        m_JoinConditions.addElement (joincond);
    }

    public void addSubQuery (qexpQueryTop qtop)
    {
        m_SubQueryVec.addElement (qtop);
    }

    public void addView (qexpQueryTop qtop)
    {
        m_ViewQueryTopVector.addElement (qtop);
    }

    public void addTable (refTable table)
    {
        m_TableVector.addElement (table);
    }

    public collxnIEnumerator correlationNames ()
    {
        return m_CorNames.elements();
    }

    public collxnIEnumerator expressionStrings ()
    {
        return m_ExpStrings.elements();
    }

    /**
     * Returns the field itself, so a caller that adds to this vector changes the block's table
     * list directly.
     */
    public collxnVector getTableVector ()
    {
        return m_TableVector;
    }

    public qexpGroupBy getGroupBy ()
    {
        return m_GroupBy;
    }

    public boolean getDistinct ()
    {
        return m_distinct;
    }

    public qexpOrderBy getOrderBy ()
    {
        return m_OrderBy;
    }

    public collxnVector getJoinConditions ()
    {
        return m_JoinConditions;
    }

    public collxnIEnumerator getJoinConditionEnum ()
    {
        return m_JoinConditions.elements();
    }

    public collxnVector getSubQueryVector ()
    {
        return m_SubQueryVec;
    }


    public collxnIEnumerator getSubQueryElements ()
    {
        return m_SubQueryVec.elements();
    }

    public qexpQueryTop getQueryTop ()
    {
        return m_QueryTop;
    }

    public collxnVector getViewVector ()
    {
        return m_ViewQueryTopVector;
    }

    public collxnIEnumerator getViewElements ()
    {
        return m_ViewQueryTopVector.elements();
    }

    public setInterface getSet ()
    {
        return m_Set;
    }

    /**
     * Requires a set assigned through setSet beforehand.
     */
    public collxnIEnumerator getSetEnum () throws dbexcpException
    {
        return m_Set.rows();
    }

    /**
     * Slots keep a fixed order. The grouping, having and order-by slots hold null when that clause
     * is absent instead of being dropped, so every position stays stable.
     */
    public Object[] getTypeCheckArray ()
    {
        return new Object[]
        {
            getExpressionVector(),
            m_WhereClause,
            m_JoinConditions,
            (m_GroupBy != null ?
                m_GroupBy.getGroupingExprs () :
                null
            ),
            (m_GroupBy != null ?
                m_GroupBy.getHavingClause () :
                null
            ),
            (m_OrderBy != null ?
                m_OrderBy.getOrderByExprs () :
                null
            ),
            getRefIntegrityVec (),
            getCheckConstraints (),
            m_ViewQueryTopVector
        };
    }

    public commandWhere getWhereClause ()
    {
        return m_WhereClause;
    }

    public defArea getDefArea ()
    {
        return m_DefArea;
    }

    /**
     * Frees only this block's own tables. Subqueries and views are not touched, unlike in
     * releaseTablesInQueryBlock.
     */
    public void releaseResources () throws dbexcpException
    {
        collxnIEnumerator tables = m_TableVector.elements();

        while (tables.hasMoreElements ())
        {
            refTable table = (refTable) tables.nextElement ();
            table.releaseResources ();
        }
    }

    public void removeExpressionString (int index)
    {
        m_ExpStrings.removeElementAt (index);
    }

    /**
     * Each call builds a new enumerator, which takes the set's enumeration when it is constructed,
     * so m_Set must already be assigned.
     */
    public collxnIEnumerator rows () throws dbexcpException
    {
        return new qexpQueryBlockEnum (this);
    }

    public void setGroupBy (qexpGroupBy groupby)
    {
        m_GroupBy = groupby;
    }

    /**
     * A one-way switch; nothing here turns distinct back off.
     */
    public void setDistinct ()
    {
        m_distinct = true;
    }

    public void setOrderBy (qexpOrderBy orderby)
    {
        m_OrderBy = orderby;
    }

    public void setQueryTop (qexpQueryTop qex)
    {
        m_QueryTop = qex;
    }

    public void setSet (setInterface set)
    {
        m_Set = set;
    }

    public void setWhereClause (commandWhere wc)
    {
        m_WhereClause = wc;
    }

    public void setDefArea (defArea area)
    {
        m_DefArea = area;
    }

    public collxnIEnumerator tables ()
    {
        return m_TableVector.elements();
    }

    // utility methods
    public void syncCorrelationNames ()
        throws dbexcpException
    {
        // Pairs the i-th expression with the i-th correlation name and stops at the end of the
        // shorter list. For example, expressions a, b, c with names null, t1 give b the name t1
        // and leave a and c unchanged. Expressions that are not expBase are skipped as well.
        collxnIEnumerator exprEnum = expressions ();
        collxnIEnumerator corrEnum = m_CorNames.elements();

        while (exprEnum.hasMoreElements () &&
               corrEnum.hasMoreElements ())
        {
            parseToken corrname = (parseToken) corrEnum.nextElement ();
            expInterface expr = (expInterface) exprEnum.nextElement ();

            if (corrname != null)
            {
                if (expr instanceof expBase)
                {
                    ((expBase) expr).setCorrelationName (corrname);
                }
            }
        }
    }

    public void   lockTablesInQueryBlock (qexpQueryBlock qb,
                                          boolean inUpdateContext,
                                          transxnBase txn)
        throws dbexcpException
    {
        // Walks the block passed in as qb, not this instance.
        collxnIEnumerator tables = qb.tables ();

        while (tables.hasMoreElements ())
        {
            refTable table = (refTable) tables.nextElement ();
            tableAccess taccess = table.getTableAccess();

            // Temporary tables are neither locked nor checked for existence.
            if (table.isTempTable () != true)
            {
                boolean acquired = false;

                // Outside an update context, index scans and non-serializable
                // transactions take LOCK_IS; everything else takes LOCK_SHARE
                if ((inUpdateContext == false) &&
                    ((table.isIndexScan() == true) ||
                     (isTxnSerializable () == false)))
                {
                    acquired = taccess.getTableLock
                        (lockConstants.LOCK_IS, txn);
                }
                else
                {
                    acquired = taccess.getTableLock
                        (lockConstants.LOCK_SHARE, txn);
                }

                // Existence is checked only once the lock is held. When getTableLock returns
                // false, the table is passed over without a check.
                if (acquired == true)
                {
                    table.checkTableExistence ();
                }
            }
        }

        // Next, the nested subqueries and then the views lock their own tables, using the same
        // transaction and update context.
        collxnIEnumerator queries = qb.getSubQueryElements ();

        while (queries.hasMoreElements ())
        {
            qexpQueryTop qtop = (qexpQueryTop) queries.nextElement ();
            qtop.lockTables (txn, inUpdateContext);
        }

        queries = qb.getViewElements ();

        while (queries.hasMoreElements ())
        {
            qexpQueryTop qtop = (qexpQueryTop) queries.nextElement ();
            qtop.lockTables (txn, inUpdateContext);
        }
    }

    public void   releaseLocksInQueryBlock (qexpQueryBlock qb)
        throws dbexcpException
    {
        collxnIEnumerator tables = qb.tables ();
        while (tables.hasMoreElements ())
        {
            refTable table = (refTable) tables.nextElement ();

            tableAccess taccess = table.getTableAccess();
            // A table with no access object holds no table lock here, so it is skipped.
            if (taccess != null)
            {
                taccess.releaseTableLock ();
            }
        }

        // After the block's own tables, each subquery query top and then each view query top
        // releases its own locks.
        collxnIEnumerator queries = qb.getSubQueryElements ();
        while (queries.hasMoreElements ())
        {
            qexpQueryTop qtop = (qexpQueryTop) queries.nextElement ();
            qtop.releaseLocksOnTables ();
        }

        queries = qb.getViewElements ();
        while (queries.hasMoreElements ())
        {
            qexpQueryTop qtop = (qexpQueryTop) queries.nextElement ();
            qtop.releaseLocksOnTables ();
        }
    }

    public void   releaseTablesInQueryBlock (qexpQueryBlock qb)
        throws dbexcpException
    {
        // Frees every table in the given block, then the tables of each subquery and each view.
        collxnIEnumerator tables = qb.tables ();

        while (tables.hasMoreElements ())
        {
            refTable table = (refTable) tables.nextElement ();
            table.releaseResources ();
        }

        collxnIEnumerator queries = qb.getSubQueryElements ();
        while (queries.hasMoreElements ())
        {
            qexpQueryTop qtop = (qexpQueryTop) queries.nextElement ();
            expSubQuery   sq = qtop.getSubqueryExp ();
            sq.setEvaluate (true);
            sq.getOperand (0).setEvaluate (true);
            qtop.releaseTables ();
        }

        queries = qb.getViewElements ();
        while (queries.hasMoreElements ())
        {
            qexpQueryTop qtop = (qexpQueryTop) queries.nextElement ();
            qtop.releaseTables ();
        }
    }

}
