/*
 * Parses value expressions by recursive descent over the context's token vector, with one position
 * that helpers advance, peek at and unwind. parseExpression descends through parseAdditive,
 * parseMultiplicative, parseFactor and parsePrimary, so * and / bind tighter than + - and ||, and
 * binary operators fold left. Subclasses call begin() first, use the term helpers and
 * parseExpression, end with parseEnd, and supply parseSubquery. Two counters track parentheses
 * opened by the boolean parser and those opened inside the expression.
 */
package com.taldevex.exp;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.dt.dtValue;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseToken;
import java.sql.Types;
import java.util.Vector;

/**
 * Recursive-descent parsing of value expressions over a statement's tokens. A ')' that closes a
 * parenthesis opened by the boolean-expression parser (getBexpParensCount) is taken here when it
 * ends an expression inside it, and the expression goes on after it.
 */
public abstract class expParser implements parseConstants
{
	protected compileContext m_Context;
	private Vector<parseToken> m_Tokens;
	/**
	 * m_Pos indexes m_Tokens; m_BexpParens counts '(' opened by the boolean parser and not yet
	 * closed; m_ExprParens counts parentheses opened here; m_Markers counts ? markers read, giving
	 * each the next parameter index.
	 */
	private int m_Pos, m_BexpParens, m_ExprParens, m_Markers;

	/** Starts parsing the context's statement at its first token. */
	protected void begin(compileContext context)
	{
		m_Context = context;
		m_Tokens = context.getTokens();
	}

	protected int getBexpParensCount()
	{
		return m_BexpParens;
	}

	protected void incDecBexpParensCount(int delta)
	{
		m_BexpParens += delta;
	}

	/** The token before the current position. */
	protected parseToken previous()
	{
		return m_Tokens.get(m_Pos - 1);
	}

	protected parseToken peek()
	{
		// Clamps to the last token, so reading past the end keeps returning it instead of
		// throwing.
		return m_Tokens.get(Math.min(m_Pos, m_Tokens.size() - 1));
	}

	protected boolean parseOptionalTerm(int tokenCode) throws dbexcpException
	{
		if (peek().getType() != tokenCode)
			return false;
		m_Pos++;
		return true;
	}

	protected void parseMandatoryTerm(int tokenCode) throws dbexcpException
	{
		if (!parseOptionalTerm(tokenCode))
			error(dbexcpConstants.dbexcpExpectedTerm);
	}

	protected int parseTerm() throws dbexcpException
	{
		return parseNextToken().getType();
	}

	protected parseToken parseNextToken() throws dbexcpException
	{
		parseToken t = peek();
		m_Pos++;
		return t;
	}

	protected void parseUnwind() throws dbexcpException
	{
		m_Pos--;
	}

	protected void parseUnwind(int count) throws dbexcpException
	{
		m_Pos -= count;
	}

	/** The statement must end here (an optional ';'). */
	protected void parseEnd() throws dbexcpException
	{
		parseOptionalTerm(S_SEMICOLON);
		if (peek().getType() != T_END)
			error(dbexcpConstants.dbexcpUnexpectedTokenFound);
	}

	/** A name: an identifier, or a keyword used as one. */
	protected parseToken parseIdentifier() throws dbexcpException
	{
		parseToken t = parseNextToken();
		// Accepts T_IDENT, or a token with a code below 500 whose text starts with a letter;
		// anything else is unwound so the error names it.
		if (t.getType() != T_IDENT && (t.getType() >= 500 || !Character.isLetter(t.getStringValue().charAt(0))))
		{
			parseUnwind();
			error(dbexcpConstants.dbexcpUnexpectedTokenFound);
		}
		return t;
	}

	/** [schema '.'] name: { schema (the current schema when none is given), name }. */
	protected String[] parseQualifiedName() throws dbexcpException
	{
		String a = parseIdentifier().getStringValue();
		// "s.t" gives {"s", "t"}; a bare "t" gives {context schema, "t"}.
		return parseOptionalTerm(S_PERIOD) ? new String[] { a, parseIdentifier().getStringValue() } : new String[] { m_Context.getSchema(), a };
	}

	/** A data type: { type, precision (length), scale }. */
	protected int[] parseDataType() throws dbexcpException
	{
		// Each type has a default precision used when no (p[, s]) follows: DECIMAL(8,2) gives
		// {DECIMAL, 8, 2}, plain VARCHAR gives length 1, and CHAR VARYING and DOUBLE PRECISION
		// read their second word.
		int t = parseTerm(), p = 0, s = 0, type;
		switch (t)
		{
			case SMALLINT: type = Types.SMALLINT; p = 5; break;
			case INT: case INTEGER: type = Types.INTEGER; p = 10; break;
			case BIGINT: type = Types.BIGINT; p = 19; break;
			case DEC: case DECIMAL: case NUMERIC: type = t == NUMERIC ? Types.NUMERIC : Types.DECIMAL; p = 10; break;
			case REAL: type = Types.REAL; p = 7; break;
			case FLOAT: type = Types.FLOAT; p = 15; break;
			case DOUBLE: parseOptionalTerm(PRECISION); type = Types.DOUBLE; p = 15; break;
			case CHAR: case CHARACTER: type = parseOptionalTerm(VARYING) ? Types.VARCHAR : Types.CHAR; p = 1; break;
			case VARCHAR: type = Types.VARCHAR; p = 1; break;
			case DATE: type = Types.DATE; p = 10; break;
			case TIME: type = Types.TIME; p = 8; break;
			case TIMESTAMP: type = Types.TIMESTAMP; p = 26; break;
			case BOOLEAN: type = Types.BOOLEAN; p = 1; break;
			case BLOB: type = Types.BLOB; p = 1 << 20; break;
			case CLOB: type = dtValue.CLOB; p = 1 << 20; break;
			// Unwinds so the error names the type token; the return is never reached since error
			// always throws.
			default: parseUnwind(); error(dbexcpConstants.dbexcpInvalidSQLDatatype); return null;
		}
		if (parseOptionalTerm(S_LPAREN))
		{
			p = Integer.parseInt(parseNextToken().getStringValue());
			if (parseOptionalTerm(S_COMMA))
				s = Integer.parseInt(parseNextToken().getStringValue());
			parseMandatoryTerm(S_RPAREN);
		}
		return new int[] { type, p, s };
	}

	/** EXPR ::= TERM { (+ | - | ||) TERM } */
	protected expInterface parseExpression() throws dbexcpException
	{
		expInterface e = parseAdditive(null);
		// Only a ')' outside this expression's own parentheses can close a boolean-parser one. For
		// "(a) + 1 > 2" with the '(' opened by the boolean parser, a is read, ')' drops the count
		// from 1 to 0, and parseAdditive(a) goes on to give a + 1.
		while (m_ExprParens == 0 && m_BexpParens > 0 && parseOptionalTerm(S_RPAREN))
		{
			m_BexpParens--;
			e = parseAdditive(e);
		}
		return e;
	}

	private expInterface parseAdditive(expInterface first) throws dbexcpException
	{
		expInterface e = parseMultiplicative(first);
		for (int t = peek().getType(); t == S_PLUS || t == S_MINUS || t == S_CONCAT; t = peek().getType())
		{
			m_Pos++;
			// Folding left makes a - b - c parse as (a - b) - c.
			e = operator(t, e, parseMultiplicative(null));
		}
		return e;
	}

	private expInterface parseMultiplicative(expInterface first) throws dbexcpException
	{
		// The carried expression becomes the left operand, so "(a) * 2" under a boolean '(' still
		// gives a * 2.
		expInterface e = first != null ? first : parseFactor();
		for (int t = peek().getType(); t == S_ASTERISK || t == S_SLASH; t = peek().getType())
		{
			m_Pos++;
			e = operator(t, e, parseFactor());
		}
		return e;
	}

	private static expOperator operator(int op, expInterface a, expInterface b)
	{
		expOperator o = new expOperator(op);
		o.addOperand(a);
		if (b != null)
			o.addOperand(b);
		return o;
	}

	private expInterface parseFactor() throws dbexcpException
	{
		if (parseOptionalTerm(S_MINUS))
			return operator(S_MINUS, parseFactor(), null);
		parseOptionalTerm(S_PLUS);
		return parsePrimary();
	}

	protected expInterface parseMarker() throws dbexcpException
	{
		if (!parseOptionalTerm(S_MARKER))
			return null;
		// Markers are numbered in reading order.
		return new expLiteral(dtValue.of(m_Context.getParam(m_Markers++)));
	}

	private expInterface parsePrimary() throws dbexcpException
	{
		expInterface m = parseMarker();
		if (m != null)
			return m;
		parseToken t = parseNextToken();
		switch (t.getType())
		{
			case T_INTEGER: case T_DECIMAL: case T_FLOAT: case T_STRING: case T_BINARY:
				return new expLiteral(t.getData());
			case NULL: return new expLiteral(dtValue.make(Types.NULL, 0, 0, null));
			case TRUE: case FALSE: return new expLiteral(dtValue.of(t.getType() == TRUE));
			case CURRENT_DATE: case CURRENT_TIME: case CURRENT_TIMESTAMP: case SYSDATE: case USERID: case CURRENT_SCHEMA:
			case CURRENT_SESSION: case CURRENT_USER: case CURRENT_TRANSACTION: case CURRENT_PATH:
				return new expOperator(t.getType());
			case DATE: case TIME: case TIMESTAMP:
				// Only DATE, TIME or TIMESTAMP followed by a string is a typed literal, converted
				// now; otherwise the token is handled as a name or call below.
				if (peek().getType() == T_STRING)
					return new expLiteral(((dtValue) parseNextToken().getData()).convert(t.getType() == DATE ? Types.DATE : t.getType() == TIME ? Types.TIME : Types.TIMESTAMP, 0, 0));
				break;
			case CAST:
				// Raised before the '(' so no ')' inside the CAST is taken as closing a
				// boolean-parser parenthesis.
				m_ExprParens++;
				parseMandatoryTerm(S_LPAREN);
				expOperator c = new expOperator(CAST);
				c.addOperand(parseExpression());
				parseMandatoryTerm(AS);
				int[] type = parseDataType();
				c.setCastType(type[0], type[1], type[2]);
				parseMandatoryTerm(S_RPAREN);
				m_ExprParens--;
				return c;
			case S_LPAREN:
				if (peek().getType() == SELECT)
				{
					// Steps back to the '(' so parseSubquery reads the whole parenthesized query.
					parseUnwind();
					return parseSubquery();
				}
				m_ExprParens++;
				expInterface e = parseExpression();
				parseMandatoryTerm(S_RPAREN);
				m_ExprParens--;
				return e;
		}
		if ((t.getType() < 500 || t.getType() == T_IDENT) && peek().getType() == S_LPAREN)
			return parseFunction(t);
		parseUnwind();
		parseToken name = parseIdentifier(), qualifier = null;
		while (parseOptionalTerm(S_PERIOD))
		{
			// Earlier parts join into the qualifier: a.b.c gives qualifier "a.b" and name "c".
			qualifier = qualifier == null ? name : new parseToken(qualifier.getStringValue() + "." + name.getStringValue());
			name = parseIdentifier();
		}
		if (qualifier != null && peek().getType() == S_LPAREN)
			return parseFunction(new parseToken(qualifier.getStringValue() + "." + name.getStringValue()));
		return new expColumn(new defColumnName(qualifier, name));
	}

	/** A function or aggregate call, its name already read. */
	protected expInterface parseFunction(parseToken name) throws dbexcpException
	{
		m_ExprParens++;
		parseMandatoryTerm(S_LPAREN);
		expOperator f = new expOperator(name.getStringValue());
		if (!parseOptionalTerm(S_RPAREN))
		{
			do
				f.addOperand(parseExpression());
			while (parseOptionalTerm(S_COMMA) || parseOptionalTerm(FROM) || parseOptionalTerm(FOR) || parseOptionalTerm(IN));
			parseMandatoryTerm(S_RPAREN);
		}
		m_ExprParens--;
		return f;
	}

	/** '(' query ')' as a value (the query-expression parser knows queries). */
	protected abstract expInterface parseSubquery() throws dbexcpException;

	/** Runs a nested parse with fresh parenthesis counts (a subquery's own search conditions). */
	protected int[] saveParens()
	{
		// Callers keep the returned pair and hand it to restoreParens after the nested parse, so
		// the outer counts are back in force.
		int[] s = { m_BexpParens, m_ExprParens };
		m_BexpParens = m_ExprParens = 0;
		return s;
	}

	protected void restoreParens(int[] s)
	{
		m_BexpParens = s[0];
		m_ExprParens = s[1];
	}

	protected void error(int errorCode) throws dbexcpException
	{
		parseToken t = m_Pos < m_Tokens.size() ? peek() : null;
		throw new dbexcpException(errorCode, t == null || t.getType() == T_END ? "end of statement" : t.getStringValue());
	}
}
