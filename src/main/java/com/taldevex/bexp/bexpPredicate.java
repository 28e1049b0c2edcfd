/*
 * Evaluates a comparison predicate whose behavior is chosen only by its relational code.
 * Subclasses just supply the code. getData dispatches on the code, and not builds the subclass for
 * the complementary code over the same operands.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expOperator;
import java.sql.Types;

/**
 * A comparison of two operands by its relational operator code: 1 =, 2 >, 3 >=, 4 <, 5 <=, 6 <>,
 * 7 LIKE, 8 NOT LIKE, 9 IS NULL, 10 IS NOT NULL. The complement is the logical negation.
 */
public abstract class bexpPredicate extends expOperator implements bexpInterface
{
	/**
	 * The table is indexed by relational code, and entry 0 is unused. It pairs each code with its
	 * logical opposite, for example 2 (>) with 5 (<=) and 9 (IS NULL) with 10 (IS NOT NULL).
	 */
	private static final int[] COMPLEMENT = { 0, 6, 5, 4, 3, 2, 1, 8, 7, 10, 9 };
	private final int m_Relational;

	protected bexpPredicate(int relational)
	{
		m_Relational = relational;
	}

	public int getRelationalOperator()
	{
		return m_Relational;
	}

	public int getComplimentOperator()
	{
		return COMPLEMENT[m_Relational];
	}

	public int getSQLDataType()
	{
		return Types.BOOLEAN;
	}

	static dtValue bool(Boolean b)
	{
		// A BOOLEAN value of length 1, where a null Boolean stands for unknown.
		return dtValue.make(Types.BOOLEAN, 1, 0, b);
	}

	public bexpInterface not()
	{
		bexpPredicate p;
		switch (getComplimentOperator())
		{
			case 1: p = new bexpEquals(); break;
			case 2: p = new bexpGreaterThan(); break;
			case 3: p = new bexpGreaterThanOrEquals(); break;
			case 4: p = new bexpLessThan(); break;
			case 5: p = new bexpLessThanOrEquals(); break;
			case 6: p = new bexpNotEquals(); break;
			case 7: p = new bexpLike(); break;
			case 8: p = new bexpNotLike(); break;
			case 9: p = new bexpIsNull(); break;
			// The default branch covers code 10, IS NOT NULL.
			default: p = new bexpIsNotNull();
		}
		// The operand objects are shared with the new predicate, not copied.
		for (int i = 0; i < getOperandCount(); i++)
			p.addOperand(getOperand(i));
		return p;
	}

	public dtInterface getData() throws dbexcpException
	{
		dtValue a = value(0);
		// IS NULL and IS NOT NULL read only operand 0 and never give unknown. For example, NULL IS
		// NULL gives true.
		if (m_Relational >= 9)
			return bool(a.isNull() == (m_Relational == 9));
		dtValue b = value(1);
		// For every other code, a NULL on either side gives unknown.
		if (a.isNull() || b.isNull())
			return bool(null);
		// Codes 7 and 8 are built only by bexpLike and its subclass, which makes this cast hold.
		if (m_Relational >= 7)
			return bool(((bexpLike) this).matches(a, b) == (m_Relational == 7));
		int c = a.compareTo(b);
		switch (m_Relational)
		{
			case 1: return bool(c == 0);
			case 2: return bool(c > 0);
			case 3: return bool(c >= 0);
			case 4: return bool(c < 0);
			case 5: return bool(c <= 0);
		}
		// Code 6 (<>) reaches this line after the switch.
		return bool(c != 0);
	}
}
