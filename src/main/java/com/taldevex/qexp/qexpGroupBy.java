package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.set.setGroupBy;
import com.taldevex.set.setInterface;

import java.util.Locale;

/** 
* <B>INTERNAL USE ONLY</B>. 
* This object represents a GBY node in the query tree
*/

public class qexpGroupBy extends qexpSortFilter
{
    // query block which owns the group by
    private qexpBase m_QueryBlock       = null;
    /**
     * Holds a reference to the caller's vector, as set by setGroupingAndAggLists.
     */
    private collxnVector m_AggColumns = null;   // expColums that need to be computed
    private collxnVector m_GroupingExprs = null;// exprs that need to be evalated for equality to do
                                       // grouping, expr don't have to be columns

    // Non aggregate expressions of the form expr1 op expr2 where either expr 
    // has a column reference that matches part of group by expr.
    private collxnVector m_SelectHavingExprs = null;
    private commandWhere m_HavingClause = null;

    private collxnVector m_AggFunctions = null;
    private collxnVector m_SortInputVector = null;

    // Expressions to be computed that match group by columns.
    private collxnVector m_SelectHavingGBExprs = null;
    private boolean m_SortNotNeeded = false;
    private collxnVector m_SortDirection = null;
    private Locale m_Locale      = null;

    public qexpGroupBy(qexpBase QB)
    {
        super();
        m_QueryBlock = QB;
    }
    public void setGroupingAndAggLists(collxnVector selectHavingExprs,
                                       collxnVector aggCols,
                                       collxnVector groupingExprs,
                                       collxnVector aggFuncs)
    {
        m_SelectHavingExprs = selectHavingExprs; // just reference, don't copy
        m_AggColumns = aggCols; // just reference, don't copy
        m_GroupingExprs = groupingExprs; // just reference, don't copy
        m_AggFunctions = aggFuncs; // just reference, don't copy
    }
    public commandWhere getHavingClause()
    {
        return(m_HavingClause);
    }
    public void setHavingClause(commandWhere having)
    {
        m_HavingClause = having;
    }
    public collxnVector getSelectHavingExprs()
    {
        return(m_SelectHavingExprs);
    }
    public collxnVector getAggColumns()
    {
        return(m_AggColumns);
    }
    public collxnVector getGroupingExprs()
    {
        return(m_GroupingExprs);
    }
    public void setGroupingExprs(collxnVector groupingExprs)
    {
        m_GroupingExprs = groupingExprs; // just reference, don't copy
    }
    public collxnVector getAggFunctions()
    {
        return(m_AggFunctions);
    }
    public qexpBase getQueryBlock()
    {
        return(m_QueryBlock);
    }
    public setInterface generateSet(setInterface optimizedQueryBlock)
    {
        return(new setGroupBy(this, optimizedQueryBlock));
    }
    /**
     * Call this only after setGroupingAndAggLists. Grouping expressions come first, followed by
     * the aggregate columns.
     */
    public void makeSortInputVector()
    {
        m_SortInputVector = new collxnVector();
        m_SortInputVector.addElements(m_GroupingExprs);
        m_SortInputVector.addElements(m_AggColumns);
    }
    public void setSelectHavingGBExprs(collxnVector obItems)
    {
        m_SelectHavingGBExprs = obItems; // just reference, don't copy
    }
    public collxnVector getSelectHavingGBExprs()
    {
        return(m_SelectHavingGBExprs);
    }
    public collxnVector getSortInputVector()
    {
        return(m_SortInputVector);
    }
    public boolean sortNotNeeded()
    {
        return(m_SortNotNeeded);
    }
    public void setSortNotNeeded(boolean dontSort)
    {
        m_SortNotNeeded = dontSort;
    }
    public final collxnVector getSortDirection()
    {
        return(m_SortDirection);
    }
    public void setSortDirection(collxnVector sortDirection)
    {
        m_SortDirection = sortDirection;
    }
    public Locale getLocale()
    {
        return(m_Locale);
    }
    public void setLocale(Locale locale)
    {
        m_Locale = locale;
    }
    // For each aggregate, tells whether it is satisfied by the index: a DISTINCT
    // aggregate only if its column is the index key column right after the
    // grouping columns. Returns null if there are no aggregates or no such key column.
    public collxnVector indexKeysSatisfyAggDistincts( defIndex index ) throws dbexcpException
    {
        // m_AggFunctions and m_GroupingExprs must already be set, because a null list fails here.
        int numberAggs = m_AggFunctions.size();
        if (numberAggs == 0)
        return null;
        int numberGroupings = m_GroupingExprs.size();
        if (numberGroupings >= index.getNumberOfKeyColumns())
        return null;// grouping exprs were longer than index keys
        // This is the first key position after the grouping columns. For example, 2 grouping
        // expressions and 3 key columns give position 2, which is the third key.
        int groupStartPos = numberGroupings;
        defColumn defCol = null;
        defTable tableGroup = index.getTableDef();

        defCol = tableGroup.getColDefOf(index.getKeyColumnId(groupStartPos));
        // Gets one entry per aggregate, in the order of m_AggFunctions.
        collxnVector satisfiesVec = new collxnVector(numberAggs);
        {
            for (collxnIEnumerator iter = m_AggFunctions.elements(); iter.hasMoreElements(); )
            {
                expAggFunction aggFunc = (expAggFunction) iter.nextElement();
                expColumn expCol = aggFunc.checkDistinctAggColumn();
                // Non-DISTINCT aggregates always count as satisfied. A DISTINCT aggregate needs a
                // single column that is the same column definition as that key.
                if (aggFunc.getDistinct() && (expCol == null || defCol != expCol.getColumnRef().getRefDefColumn()))
                {
                    satisfiesVec.addElement(new Boolean(false));
                }
                else
                {
                    satisfiesVec.addElement(new Boolean(true));
                }
            }
        }
        return satisfiesVec;
    }
    public boolean indexKeysSatisfyGroupByCols(defIndex index) throws dbexcpException
    {
        return indexKeysSatisfyReqArrangement(m_GroupingExprs, index, 0, 0);
    }
    /**
     * Checks whether the required expressions from reqExprOffset on match, in any order, the index
     * key columns starting at indexColOffset. They must match as a contiguous run of keys. For
     * example, grouping (b, a) on keys (a, b, c) gives true. Grouping (a, c) gives false, because
     * b matches nothing and the scan stops before c.
     */
    public static boolean indexKeysSatisfyReqArrangement(collxnVector reqExpr, defIndex index,
                                                  int reqExprOffset, int indexColOffset)
                                                  throws dbexcpException
    {
        // This counts the items still to match. For example, 3 items with offset 1 gives 2.
        int reqItemsMatched = reqExpr.size() - reqExprOffset;

        // An empty requirement is reported as not satisfied, not as trivially satisfied.
        if (reqItemsMatched <= 0)
            return(false);

        int numberKeyColumns = index.getNumberOfKeyColumns();
            
        if (indexColOffset >= numberKeyColumns)
            return(false);

        defTable tableGroup = index.getTableDef();
        boolean allSatisfied = true;

        collxnVector importantGroupBys = new collxnVector(reqItemsMatched);
        for(int i = reqExprOffset; i < reqExpr.size(); i++)
        {
            expInterface gexp = (expInterface) reqExpr.elementAt(i);

            // A single non-column expression makes the whole arrangement unmatched.
            if (!(gexp instanceof expColumn))
            return false;
            else
                importantGroupBys.addElement(gexp);
        }
        // The scan stops at the first key column that matches no remaining item. Later keys can
        // never fill that gap.
        for (int gbColId = indexColOffset; gbColId < numberKeyColumns && allSatisfied; gbColId++)
        {
            allSatisfied = false;
            defColumn defCol = tableGroup.getColDefOf(index.getKeyColumnId(gbColId));
            int groupByCount = importantGroupBys.size();
            for (int gbElId = 0; gbElId < groupByCount && !allSatisfied; gbElId++)
            {
                // Each column wrapped by exp should be traceable to the same
                // column definition as the index key column.
                if (defCol == ((expColumn) importantGroupBys.elementAt(gbElId)).getColumnRef().getRefDefColumn())
                {
                    allSatisfied = true;
                    // Each key consumes at most one item, so a column listed twice needs two
                    // matching keys. The inner loop stops right after the removal, so the index
                    // shift does no harm.
                    importantGroupBys.removeElementAt(gbElId);
                }
            }
        }

        // True only if every required item was consumed by some key.
        return(importantGroupBys.size()==0);

    }
}
