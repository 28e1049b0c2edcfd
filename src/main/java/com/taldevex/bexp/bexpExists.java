/*
 * Evaluates [NOT] EXISTS by running the subquery in operand 0 and testing whether it returned any
 * row. NOT is kept as a flag rather than as a separate class, and the result is never unknown.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expSubQuery;
import java.sql.Types;

/** [NOT] EXISTS (subquery): true when the subquery gives a row. */
public class bexpExists extends expOperator implements bexpInterface
{
	private boolean m_Not;

	public int getSQLDataType()
	{
		return Types.BOOLEAN;
	}

	public bexpInterface not()
	{
		bexpExists e = new bexpExists();
		e.addOperand(getOperand(0));
		// The negated copy shares the same subquery operand and only flips the flag.
		e.m_Not = !m_Not;
		return e;
	}

	public dtInterface getData() throws dbexcpException
	{
		// The row-count test is XORed with m_Not, which gives true or false and never NULL.
		return bexpPredicate.bool((((expSubQuery) getOperand(0)).evaluateRows(1).size() > 0) != m_Not);
	}
}
