/*
 * Evaluates x [NOT] IN (value list) in three-valued logic, with x as operand 0 and each later
 * operand as a list entry. The operand list can be replaced or trimmed in place.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import java.sql.Types;

/** x [NOT] IN (list): operand 0 is x, the list entries follow. */
public class bexpInExp extends expOperator implements bexpInterface
{
	private boolean m_Not;

	public void setOperandArray(expInterface[] operands)
	{
		m_Operands.removeAllElements();
		for (expInterface e : operands)
			addOperand(e);
	}

	/**
	 * This only shortens the list by dropping operands from the end. A count of the current size
	 * or more changes nothing.
	 */
	public void setNumberOfOperands(int count)
	{
		while (m_Operands.size() > count)
			m_Operands.removeElementAt(count);
	}

	public int getSQLDataType()
	{
		return Types.BOOLEAN;
	}

	public bexpInterface not()
	{
		bexpInExp in = new bexpInExp();
		// The negated copy holds the same operand objects, not copies of them.
		in.m_Operands.addElements(m_Operands);
		in.m_Not = !m_Not;
		return in;
	}

	public dtInterface getData() throws dbexcpException
	{
		dtValue x = value(0);
		// Unlike the subquery form, a NULL x is unknown whenever it is tested, even against an
		// empty list.
		boolean unknown = x.isNull();
		for (int i = 1; i < getOperandCount() && !x.isNull(); i++)
		{
			dtValue v = value(i);
			// A NULL entry is remembered and the loop goes on, so 3 NOT IN (1, NULL) gives NULL,
			// while 1 NOT IN (1, NULL) gives false.
			if (v.isNull())
				unknown = true;
			else if (x.compareTo(v) == 0)
				return bexpPredicate.bool(!m_Not);
		}
		return bexpPredicate.bool(unknown ? null : m_Not);
	}
}
