/*
 * Evaluates x [NOT] IN (subquery) in three-valued logic by comparing x with every value the
 * subquery returns. The loop stops early on the first match.
 */
package com.taldevex.bexp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expSubQuery;
import java.sql.Types;

/** x [NOT] IN (subquery): operand 0 is x, operand 1 the subquery. */
public class bexpIn extends expOperator implements bexpInterface
{
	boolean m_Not;

	public int getSQLDataType()
	{
		return Types.BOOLEAN;
	}

	public bexpInterface not()
	{
		bexpIn in = new bexpIn();
		in.addOperand(getOperand(0));
		in.addOperand(getOperand(1));
		in.m_Not = !m_Not;
		return in;
	}

	public dtInterface getData() throws dbexcpException
	{
		dtValue x = value(0);
		// Integer.MAX_VALUE asks for all rows, and each element is cast to dtValue as one value.
		collxnVector v = ((expSubQuery) getOperand(1)).evaluateRows(Integer.MAX_VALUE);
		// A NULL x is unknown only when the subquery returned rows. An empty result gives false
		// for IN and true for NOT IN, even when x is NULL.
		boolean unknown = x.isNull() && v.size() > 0;
		// A NULL element only marks the result unknown, and a later match still decides it. For
		// example, 1 IN (NULL, 2) gives NULL, but 2 IN (NULL, 2) gives true.
		for (int i = 0; i < v.size() && !x.isNull(); i++)
			if (((dtValue) v.elementAt(i)).isNull())
				unknown = true;
			else if (x.compareTo((dtValue) v.elementAt(i)) == 0)
				return bexpPredicate.bool(!m_Not);
		return bexpPredicate.bool(unknown ? null : m_Not);
	}
}
