/*
 * Holds the query blocks of a UNION ALL chain, with m_Current picking the block whose expressions
 * and values stand for the whole query. rows() walks the blocks one after the other, moving
 * m_Current and copying each row's values into m_Values, so callers read every row through
 * getValues whatever block it came from. Locking and releasing are passed to each block in order.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expSubQuery;
import com.taldevex.transxn.transxnBase;

/** A query expression: query blocks joined by UNION ALL, walked one after the other; its ORDER BY. */
public class qexpQueryTop extends qexpBase
{
	private final collxnVector m_Blocks = new collxnVector();
	/**
	 * Index of the block being read; it is 0 until rows() moves it, so before a walk the
	 * expressions are those of the first block.
	 */
	private int m_Current;
	private expSubQuery m_SubQuery;
	/**
	 * Single-row output is assumed until set otherwise.
	 */
	private boolean m_SingleRow = true, m_Exists;
	private qexpOrderBy m_OrderBy;

	public void addQueryBlock(qexpQueryBlock block)
	{
		m_Blocks.addElement(block);
		block.setQueryTop(this);
	}

	public qexpQueryBlock getQueryBlock(int i)
	{
		return (qexpQueryBlock) m_Blocks.elementAt(i);
	}

	public collxnIEnumerator getQueryBlockEnum()
	{
		return m_Blocks.elements();
	}

	public int getQueryBlockCount()
	{
		return m_Blocks.size();
	}

	public int getCurrentQueryBlockIndex()
	{
		return m_Current;
	}

	public collxnVector getExpressionVector()
	{
		return getQueryBlock(m_Current).getExpressionVector();
	}

	public void evaluateExpressionVector() throws dbexcpException
	{
		getQueryBlock(m_Current).evaluateExpressionVector();
		m_Values = getQueryBlock(m_Current).getValues();
	}

	/** The rows of every block in turn; each row's values are read with getValues(). */
	public collxnIEnumerator rows() throws dbexcpException
	{
		return new collxnIEnumerator()
		{
			collxnIEnumerator m_Rows;

			public boolean hasMoreElements() throws dbexcpException
			{
				if (m_Rows == null)
				{
					// The walk starts lazily on the first call and resets to the first block.
					m_Current = 0;
					m_Rows = getQueryBlock(0).rows();
				}
				// An exhausted block is released and the next one opened, looping past empty ones:
				// with blocks of 2, 0 and 1 rows, the third call finds the first done, skips the
				// empty second and returns true for the third. The last block's enumerator is left
				// for releaseResources.
				while (!m_Rows.hasMoreElements())
				{
					if (m_Current + 1 >= m_Blocks.size())
						return false;
					m_Rows.releaseResources();
					m_Rows = getQueryBlock(++m_Current).rows();
				}
				return true;
			}

			public Object nextElement() throws dbexcpException
			{
				// Ensures m_Rows is open and on a block with rows before it is stepped.
				hasMoreElements();
				m_Rows.nextElement();
				m_Values = getQueryBlock(m_Current).getValues();
				// The row is read through getValues, not through the return value.
				return null;
			}

			public void releaseResources() throws dbexcpException
			{
				if (m_Rows != null)
					m_Rows.releaseResources();
			}
		};
	}

	public void setSubqueryExp(expSubQuery subquery)
	{
		m_SubQuery = subquery;
	}

	public expSubQuery getSubqueryExp()
	{
		return m_SubQuery;
	}

	public void setSingleRowOutputFlag(boolean singleRow)
	{
		m_SingleRow = singleRow;
	}

	public boolean isSingleRowOutput()
	{
		return m_SingleRow;
	}

	public void setExistsSubqueryFlag(boolean exists)
	{
		m_Exists = exists;
	}

	public boolean isExistsSubquery()
	{
		return m_Exists;
	}

	public void setOrderBy(qexpOrderBy orderBy)
	{
		m_OrderBy = orderBy;
	}

	public qexpOrderBy getOrderBy()
	{
		return m_OrderBy;
	}

	public void lockTables(transxnBase txn, boolean inUpdateContext) throws dbexcpException
	{
		for (int i = 0; i < m_Blocks.size(); i++)
			getQueryBlock(i).lockTablesInQueryBlock(getQueryBlock(i), inUpdateContext, txn);
	}

	public void releaseLocksOnTables() throws dbexcpException
	{
		for (int i = 0; i < m_Blocks.size(); i++)
			getQueryBlock(i).releaseLocksInQueryBlock(getQueryBlock(i));
	}

	public void releaseTables() throws dbexcpException
	{
		for (int i = 0; i < m_Blocks.size(); i++)
			getQueryBlock(i).releaseTablesInQueryBlock(getQueryBlock(i));
	}

	public void releaseResources() throws dbexcpException
	{
		for (int i = 0; i < m_Blocks.size(); i++)
			getQueryBlock(i).releaseResources();
	}
}
