/*
 * Evaluates OR in three-valued logic through the shared combine routine, stopping at the first
 * true operand. Negation follows De Morgan's law.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expOperator;
import java.sql.Types;

/** OR of two operands, in three-valued logic. */
public class bexpOr extends expOperator implements bexpInterface
{
	public int getSQLDataType()
	{
		return Types.BOOLEAN;
	}

	/**
	 * Only operands 0 and 1 are negated, and each must itself be a bexpInterface.
	 */
	public bexpInterface not()
	{
		bexpAnd and = new bexpAnd();
		and.addOperand(((bexpInterface) getOperand(0)).not());
		and.addOperand(((bexpInterface) getOperand(1)).not());
		return and;
	}

	public dtInterface getData() throws dbexcpException
	{
		// This returns true at the first true operand. Otherwise it gives NULL if any operand was
		// unknown, and false if none was.
		return bexpAnd.combine(this, true);
	}
}
