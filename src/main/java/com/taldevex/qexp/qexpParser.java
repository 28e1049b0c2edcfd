/*
 * Recursive-descent parsing of SELECT query expressions on top of the boolean-expression parser,
 * building qexpQueryTop, qexpQueryBlock and join-condition nodes from the token stream. While a
 * block is parsed it is the context's current block, so subqueries met inside it attach to it.
 * Each table read is resolved through the context and recorded both in the block and in the
 * definition area.
 */
package com.taldevex.qexp;

import com.taldevex.bexp.bexpParser;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.collxn.collxnVector;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expSubQuery;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseToken;

/** Parses query expressions: SELECT blocks joined by UNION ALL, with ORDER BY. */
public abstract class qexpParser extends bexpParser
{
	/** QUERY ::= BLOCK { UNION ALL BLOCK } [ ORDER BY item [ASC | DESC], ... ] */
	protected qexpQueryTop parseQueryExpression() throws dbexcpException
	{
		qexpQueryTop top = new qexpQueryTop();
		top.addQueryBlock(parseQueryBlock());
		// UNION must be followed by ALL; a plain UNION fails in parseMandatoryTerm.
		while (parseOptionalTerm(UNION))
		{
			parseMandatoryTerm(ALL);
			top.addQueryBlock(parseQueryBlock());
		}
		if (parseOptionalTerm(ORDER))
		{
			parseMandatoryTerm(BY);
			qexpOrderBy o = new qexpOrderBy();
			// ASC, if present, is consumed and gives ascending; otherwise DESC is tried, so an
			// item with neither keyword is ascending.
			do
				o.addOrderBy(parseExpression(), !parseOptionalTerm(ASC) && parseOptionalTerm(DESC));
			while (parseOptionalTerm(S_COMMA));
			top.setOrderBy(o);
		}
		return top;
	}

	/** BLOCK ::= SELECT [DISTINCT | ALL] item, ... FROM table [[AS] name], ... [WHERE condition] */
	protected qexpQueryBlock parseQueryBlock() throws dbexcpException
	{
		parseMandatoryTerm(SELECT);
		qexpQueryBlock qb = new qexpQueryBlock();
		qexpQueryBlock outer = m_Context.getCurrentQueryBlock();
		// The enclosing block is saved here and restored at the end, so a nested subquery's block
		// does not stay current after its parent resumes.
		m_Context.setCurrentQueryBlock(qb);
		if (parseOptionalTerm(DISTINCT))
			qb.setDistinct();
		else
			parseOptionalTerm(ALL);
		do
		{
			parseToken first = peek();
			expInterface e;
			if (parseOptionalTerm(S_ASTERISK))
				e = new expColumn(new defColumnName(null, first));
			else if (peek().getType() == T_IDENT && lookAheadStar())
			{
				parseToken q = parseIdentifier();
				parseMandatoryTerm(S_PERIOD);
				e = new expColumn(new defColumnName(q, parseNextToken()));
			}
			else
				e = parseExpression();
			// The item's source text, from its first token to the last one consumed, is kept with
			// it.
			String text = m_Context.getText(first, previous());
			parseToken alias = null;
			if (parseOptionalTerm(AS))
				alias = parseIdentifier();
			else if (peek().getType() == T_IDENT)
				alias = parseNextToken();
			// These three grow together, so position i holds an item, its text and its alias, with
			// null for no alias.
			qb.getExpressionVector().addElement(e);
			qb.addExpressionString(text);
			qb.addCorrelationName(alias);
		}
		while (parseOptionalTerm(S_COMMA));
		parseMandatoryTerm(FROM);
		do
			parseTableReference(qb);
		while (parseOptionalTerm(S_COMMA));
		commandWhere where = new commandWhere();
		if (parseOptionalTerm(WHERE))
			where.setBooleanExp(parseBoolExp());
		qb.setWhereClause(where);
		collxnVector groups = new collxnVector();
		if (parseOptionalTerm(GROUP))
		{
			parseMandatoryTerm(BY);
			do
				groups.addElement(parseExpression());
			while (parseOptionalTerm(S_COMMA));
		}
		commandWhere having = null;
		if (parseOptionalTerm(HAVING))
			(having = new commandWhere()).setBooleanExp(parseBoolExp());
		// A grouping node is made only when GROUP BY or HAVING is present.
		if (groups.size() > 0 || having != null)
		{
			qexpGroupBy gb = new qexpGroupBy(qb);
			gb.setGroupingExprs(groups);
			gb.setHavingClause(having);
			qb.setGroupBy(gb);
		}
		qb.setDefArea(m_Context.getDefArea());
		m_Context.setCurrentQueryBlock(outer);
		return qb;
	}

	/** Whether the next tokens are name '.' '*'. */
	private boolean lookAheadStar() throws dbexcpException
	{
		parseNextToken();
		boolean star = parseOptionalTerm(S_PERIOD) && peek().getType() == S_ASTERISK;
		// The count unwound equals the tokens consumed here: t.* and t.c consume two (name and
		// period) and t, consumes one, so the caller resumes at the name in each case.
		parseUnwind(star ? 2 : previous().getType() == S_PERIOD ? 2 : 1);
		return star;
	}

	/**
	 * FROM item ::= TABLE { [NATURAL] [INNER | LEFT [OUTER] | RIGHT [OUTER]] JOIN TABLE [ON condition |
	 * USING (column, ...)] | CROSS JOIN TABLE }; join types 0 inner, 1 left, 2 right
	 */
	protected void parseTableReference(qexpQueryBlock qb) throws dbexcpException
	{
		collxnVector item = new collxnVector();
		item.addElement(parseTable(qb));
		while (true)
		{
			boolean natural = parseOptionalTerm(NATURAL);
			if (!natural && parseOptionalTerm(CROSS))
			{
				parseMandatoryTerm(JOIN);
				item.addElement(parseTable(qb));
				continue;
			}
			// 0 is inner, 1 left, 2 right; OUTER may follow LEFT or RIGHT, and INNER may stand
			// alone.
			int type = parseOptionalTerm(LEFT) ? 1 : parseOptionalTerm(RIGHT) ? 2 : 0;
			if (type > 0)
				parseOptionalTerm(OUTER);
			else
				parseOptionalTerm(INNER);
			if (!parseOptionalTerm(JOIN))
			{
				// NATURAL, LEFT or RIGHT with no JOIN after it is an error; otherwise the FROM
				// entry ends here, for instance at a comma or WHERE.
				if (natural || type != 0)
					error(dbexcpConstants.dbexcpExpectedTerm);
				return;
			}
			// The left side is a copy of item taken now, so in a JOIN b ON .. JOIN c ON .. the
			// first join's left list stays [a] while the second's is [a, b].
			collxnVector left = new collxnVector();
			left.addElements(item);
			qexpJoinCondition jc = new qexpJoinCondition(type, left, parseTable(qb));
			item.addElement(jc.getRightTable());
			jc.setNaturalJoin(natural);
			// A natural join takes neither USING nor ON; any other join needs one of the two.
			if (!natural && parseOptionalTerm(USING))
			{
				parseMandatoryTerm(S_LPAREN);
				do
					jc.addUsingJoinColumn(new expColumn(new defColumnName(null, parseIdentifier())));
				while (parseOptionalTerm(S_COMMA));
				parseMandatoryTerm(S_RPAREN);
			}
			else if (!natural)
			{
				parseMandatoryTerm(ON);
				jc.setExpression(parseBoolExp());
			}
			qb.addJoinCondition(jc);
		}
	}

	/** TABLE ::= [schema '.'] name [[AS] correlation] */
	private com.taldevex.ref.refTable parseTable(qexpQueryBlock qb) throws dbexcpException
	{
		String[] name = parseQualifiedName();
		parseToken alias = null;
		if (parseOptionalTerm(AS))
			alias = parseIdentifier();
		else if (peek().getType() == T_IDENT)
			alias = parseNextToken();
		// A bare identifier after the name counts as its alias; keywords such as WHERE get their
		// own token type and so end the table.
		com.taldevex.ref.refTable t = m_Context.resolveTable(name[0], name[1], alias == null ? null : alias.getStringValue());
		qb.addTable(t);
		if (t.isTempTable())
			qb.addView(t.getViewQuery());
		m_Context.getDefArea().getTableRefVector().addElement(t);
		return t;
	}

	/** The target table of an UPDATE or DELETE: [schema.]name [[AS] correlation], the block's only table. */
	protected void parseTarget(qexpQueryBlock qb) throws dbexcpException
	{
		parseTable(qb);
	}

	/** Aggregates are COUNT, SUM, AVG, MIN and MAX; COUNT(*) has no operand. */
	protected expInterface parseFunction(parseToken name) throws dbexcpException
	{
		String n = name.getStringValue();
		if (!n.equals("COUNT") && !n.equals("SUM") && !n.equals("AVG") && !n.equals("MIN") && !n.equals("MAX"))
			return super.parseFunction(name);
		parseMandatoryTerm(S_LPAREN);
		boolean distinct = parseOptionalTerm(DISTINCT);
		expAggFunction f = new expAggFunction(n, distinct);
		// The operand is skipped only for COUNT(*) without DISTINCT; every other aggregate parses
		// one expression operand.
		if (distinct || !n.equals("COUNT") || !parseOptionalTerm(S_ASTERISK))
		{
			int[] saved = saveParens();
			f.addOperand(parseExpression());
			restoreParens(saved);
		}
		parseMandatoryTerm(S_RPAREN);
		return f;
	}

	/** '(' query ')': the subquery belongs to the block being parsed. */
	protected expInterface parseSubquery() throws dbexcpException
	{
		parseMandatoryTerm(S_LPAREN);
		int[] saved = saveParens();
		qexpQueryTop top = parseQueryExpression();
		restoreParens(saved);
		parseMandatoryTerm(S_RPAREN);
		// parseQueryExpression has already restored the enclosing block as current, so the
		// subquery is registered with the block that contains it; outside any block it is only
		// wrapped.
		if (m_Context.getCurrentQueryBlock() != null)
			m_Context.getCurrentQueryBlock().addSubQuery(top);
		return new expSubQuery(top);
	}
}
