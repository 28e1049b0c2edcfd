package com.taldevex.qexp;

import com.taldevex.bexp.bexpParser;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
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
		while (parseOptionalTerm(UNION))
		{
			parseMandatoryTerm(ALL);
			top.addQueryBlock(parseQueryBlock());
		}
		if (parseOptionalTerm(ORDER))
		{
			parseMandatoryTerm(BY);
			qexpOrderBy o = new qexpOrderBy();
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
			String text = m_Context.getText(first, previous());
			parseToken alias = null;
			if (parseOptionalTerm(AS))
				alias = parseIdentifier();
			else if (peek().getType() == T_IDENT)
				alias = parseNextToken();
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
		qb.setDefArea(m_Context.getDefArea());
		m_Context.setCurrentQueryBlock(outer);
		return qb;
	}

	/** Whether the next tokens are name '.' '*'. */
	private boolean lookAheadStar() throws dbexcpException
	{
		parseNextToken();
		boolean star = parseOptionalTerm(S_PERIOD) && peek().getType() == S_ASTERISK;
		parseUnwind(star ? 2 : previous().getType() == S_PERIOD ? 2 : 1);
		return star;
	}

	/** TABLE ::= [schema '.'] name [[AS] correlation] */
	protected void parseTableReference(qexpQueryBlock qb) throws dbexcpException
	{
		parseToken schema = null, name = parseIdentifier();
		if (parseOptionalTerm(S_PERIOD))
		{
			schema = name;
			name = parseIdentifier();
		}
		parseToken alias = null;
		if (parseOptionalTerm(AS))
			alias = parseIdentifier();
		else if (peek().getType() == T_IDENT)
			alias = parseNextToken();
		com.taldevex.ref.refTable t = m_Context.resolveTable(schema == null ? null : schema.getStringValue(), name.getStringValue(), alias == null ? null : alias.getStringValue());
		qb.addTable(t);
		m_Context.getDefArea().getTableRefVector().addElement(t);
	}
}
