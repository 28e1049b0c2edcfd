/*
 * Holds a VALUES list. addRow stores each row and also appends its expressions to the flat
 * expression vector, so getElementCount counts every value of every row while getExpressionVector
 * gives only the current row; 2 rows of 3 give 6 and 3. getSetEnum makes each row current in turn.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;

/**
 * A VALUES list: rows of expressions. The expression vector holds every value of every row; the
 * row the set stands on gives getExpressionAt.
 */
public class qexpValues extends qexpBase
{
	private final collxnVector m_Rows = new collxnVector();
	private collxnVector m_Current;

	public void addRow(collxnVector row)
	{
		m_Rows.addElement(row);
		m_Expressions.addElements(row);
	}

	public collxnIEnumerator getSetEnum() throws dbexcpException
	{
		final collxnIEnumerator e = m_Rows.elements();
		return new collxnIEnumerator()
		{
			public boolean hasMoreElements() throws dbexcpException
			{
				return e.hasMoreElements();
			}

			public Object nextElement() throws dbexcpException
			{
				return m_Current = (collxnVector) e.nextElement();
			}

			public void releaseResources()
			{
			}
		};
	}

	public collxnIEnumerator rows() throws dbexcpException
	{
		return new qexpValuesEnum(this);
	}

	/** The current row's expressions. */
	public collxnVector getExpressionVector()
	{
		// Before any walk the first row stands in, so at least one row must have been added.
		return m_Current != null ? m_Current : (collxnVector) m_Rows.elementAt(0);
	}

	public int getElementCount()
	{
		return m_Expressions.size();
	}

	public collxnVector getRows()
	{
		return m_Rows;
	}

	public int getNumberOfRows()
	{
		return m_Rows.size();
	}

	public void releaseResources()
	{
	}
}
