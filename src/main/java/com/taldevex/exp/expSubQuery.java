package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;

/**
 * A subquery used as a value (one row, one column), or by IN and EXISTS. It runs on each use, so
 * a correlated subquery sees the current rows of the outer tables. Operand 0 is its first output
 * expression; the definer defines and optimizes its query blocks.
 */
public class expSubQuery extends expOperator
{
	private final qexpQueryTop m_Top;
	private boolean m_EvalAlways;

	public expSubQuery(qexpQueryTop top)
	{
		m_Top = top;
		top.setSubqueryExp(this);
		addOperand(top.getQueryBlock(0).getExpressionAt(0));
	}

	public qexpQueryTop getQueryTop()
	{
		return m_Top;
	}

	public void setEvalAlways(boolean evalAlways)
	{
		m_EvalAlways = evalAlways;
	}

	public void define(collxnVector tables)
	{
	}

	/** The tables of every column the subquery reads, its own and the outer ones. */
	public void collectTables(collxnVector tables)
	{
		for (int b = 0; b < m_Top.getQueryBlockCount(); b++)
		{
			qexpQueryBlock qb = m_Top.getQueryBlock(b);
			for (int i = 0; i < qb.getElementCount(); i++)
				((expBase) qb.getExpressionAt(i)).collectTables(tables);
			try
			{
				for (collxnIEnumerator e = qb.getWhereClause().elements(); e.hasMoreElements(); )
					((expBase) e.nextElement()).collectTables(tables);
			}
			catch (dbexcpException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	public int getSQLDataType()
	{
		return typeOf(m_Top.getQueryBlock(0).getExpressionAt(0));
	}

	/** Runs the query: the first column of its rows, at most max of them. */
	public collxnVector evaluateRows(int max) throws dbexcpException
	{
		collxnVector v = new collxnVector();
		collxnIEnumerator e = m_Top.rows();
		try
		{
			while (v.size() < max && e.hasMoreElements())
			{
				e.nextElement();
				v.addElement(m_Top.getValues()[0]);
			}
		}
		finally
		{
			e.releaseResources();
		}
		return v;
	}

	public dtInterface getData() throws dbexcpException
	{
		collxnVector v = evaluateRows(2);
		if (v.size() > 1)
			throw new dbexcpException(dbexcpConstants.dbexcpNotSingleScalarValue);
		return v.size() == 0 ? dtValue.make(getSQLDataType(), 0, 0, null) : (dtValue) v.elementAt(0);
	}
}
