/*
 * Keeps ORDER BY items in two parallel vectors: index i of the expressions pairs with index i of
 * the descending flags, and addOrderBy appends to both together.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;

/** ORDER BY: its sort expressions with a descending flag each. */
public class qexpOrderBy extends qexpSortFilter
{
	private final collxnVector m_Exprs = new collxnVector(), m_Descending = new collxnVector();

	public void addOrderBy(Object expression, boolean descending)
	{
		m_Exprs.addElement(expression);
		m_Descending.addElement(descending);
	}

	public collxnVector getOrderByExprs()
	{
		return m_Exprs;
	}

	public boolean isDescending(int i)
	{
		return (Boolean) m_Descending.elementAt(i);
	}
}
