/*
 * Checks which comparison terms preoptDriver derives over one three-column integer table. Each
 * test builds terms comparing two columns and runs optimize on a query block holding them. It then
 * reads the WHERE clause back as text. In every expected string the given terms come first and the
 * derived ones follow.
 */
package com.taldevex.preopt;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.bexp.*;
import com.taldevex.command.commandWhere;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expOperator;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import org.junit.jupiter.api.Test;

/** Implied predicates: the WHERE terms preoptDriver adds to a query block. */
public class preoptDriverTest
{
	/**
	 * Columns A, B and C take ordinals 0, 1 and 2 from the size of the column vector at the moment
	 * each is added.
	 */
	static final defTable T = new defTable(100, "S", "T", 0, 4);
	static
	{
		for (String c : new String[] { "A", "B", "C" })
			T.addColumn(new defColumn(T.getColumnDefVector().size(), c, T.getColumnDefVector().size(), java.sql.Types.INTEGER, 10, 0, true, false, null));
	}
	static final refTable R = new refTable(T, null);

	static expColumn col(String name)
	{
		return new expColumn(R, T.findColumn(name));
	}

	static bexpPredicate pred(bexpPredicate p, String a, String b)
	{
		p.addOperand(col(a));
		p.addOperand(col(b));
		return p;
	}

	/** The terms after inference, as "A op B" strings with the relational code as op. */
	static String infer(bexpPredicate... terms) throws Exception
	{
		qexpQueryBlock qb = new qexpQueryBlock();
		commandWhere w = new commandWhere();
		for (bexpPredicate p : terms)
			w.addBooleanExpression(p);
		qb.setWhereClause(w);
		// optimize reaches the block through the lambda and changes w in place, which is why w is
		// read after the call.
		new preoptDriver().optimize(() -> qb);
		StringBuilder s = new StringBuilder();
		for (com.taldevex.collxn.collxnIEnumerator e = w.elements(); e.hasMoreElements(); )
		{
			expOperator o = (expOperator) e.nextElement();
			s.append(((expColumn) o.getOperand(0)).getColumnName()).append(((bexpPredicate) o).getRelationalOperator())
				.append(((expColumn) o.getOperand(1)).getColumnName()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	void transitiveOperatorsChain() throws Exception
	{
		// A=B and B=C yield A=C, and A<B with B<C yields A<C.
		assertEquals("A1B B1C A1C", infer(pred(new bexpEquals(), "A", "B"), pred(new bexpEquals(), "B", "C")));
		assertEquals("A4B B4C A4C", infer(pred(new bexpLessThan(), "A", "B"), pred(new bexpLessThan(), "B", "C")));
	}

	@Test
	void complementsMeetOnAColumn() throws Exception
	{
		// A less than B with C at least B adds A less than C and C at least A. A=B with A<>C adds
		// C<>B and B<>C.
		assertEquals("A4B C3B A4C C3A", infer(pred(new bexpLessThan(), "A", "B"), pred(new bexpGreaterThanOrEquals(), "C", "B")));
		assertEquals("A1B A6C C6B B6C", infer(pred(new bexpEquals(), "A", "B"), pred(new bexpNotEquals(), "A", "C")));
	}

	@Test
	void notEqualsAndLikeImplyNothing() throws Exception
	{
		// Chains of not-equals or of LIKE add nothing, and neither does LIKE meeting NOT LIKE on
		// the same column.
		assertEquals("A6B B6C", infer(pred(new bexpNotEquals(), "A", "B"), pred(new bexpNotEquals(), "B", "C")));
		assertEquals("A7B B7C", infer(pred(new bexpLike(), "A", "B"), pred(new bexpLike(), "B", "C")));
		assertEquals("A7B C8B", infer(pred(new bexpLike(), "A", "B"), pred(new bexpNotLike(), "C", "B")));
	}
}
