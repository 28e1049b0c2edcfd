/*
 * Evaluates an operator node. getSQLDataType picks the result type from the operator code and the
 * operands' static types. getData evaluates the operands, computes in DOUBLE or BigDecimal
 * arithmetic and converts the result to that type. define() must run before getData for calls by
 * name, since it binds a user routine for any name outside the built-in list. Built-in and
 * operator evaluation turns a NULL operand into a NULL of the result type, while a routine gets
 * its operands as they are.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.parse.parseConstants;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;

/**
 * A node with operands: arithmetic (+ - * /, one operand for the sign), ||, CAST, the
 * CURRENT_DATE / CURRENT_TIME / CURRENT_TIMESTAMP values, the system functions of the calling
 * session (SYSDATE, USERID, CURRENT_USER, CURRENT_SCHEMA, CURRENT_PATH, CURRENT_SESSION,
 * CURRENT_TRANSACTION) and the string functions, by operator code (the token code of the operator
 * or function name).
 */
public class expOperator extends expBase implements parseConstants
{
	protected final collxnVector m_Operands = new collxnVector(2);
	protected int m_Op;
	private String m_Function;
	private com.taldevex.croutine.croutineRoutine m_Routine;
	/**
	 * Names evaluated by function(); define() looks up any other name as a routine.
	 */
	private static final java.util.List<String> BUILTIN = java.util.List.of("UPPER", "LOWER", "TRIM", "LENGTH", "POSITION", "SUBSTRING");
	private int m_CastType, m_CastPrecision, m_CastScale;

	public expOperator()
	{
	}

	public expOperator(int op)
	{
		m_Op = op;
	}

	/** A function call by name (SUBSTRING, LENGTH, UPPER, LOWER, TRIM, POSITION). */
	public expOperator(String function)
	{
		m_Op = T_IDENT;
		m_Function = function;
	}

	public void setCastType(int type, int precision, int scale)
	{
		m_CastType = type;
		m_CastPrecision = precision;
		m_CastScale = scale;
	}

	public void addOperand(expInterface operand)
	{
		m_Operands.addElement(operand);
	}

	public expInterface getOperand(int index)
	{
		return (expInterface) m_Operands.elementAt(index);
	}

	public int getOperandCount()
	{
		return m_Operands.size();
	}

	/**
	 * Also finds the routine a call of a function that is not built in names, as schema.name or in the
	 * current schema (15023 when there is none).
	 */
	public void define(collxnVector tables) throws dbexcpException
	{
		if (m_Op == T_IDENT && !BUILTIN.contains(m_Function))
		{
			// For "s.f" the schema is "s" and the routine "f"; with no dot, dot is -1 and
			// substring(0) keeps the whole name.
			int dot = m_Function.indexOf('.');
			m_Routine = com.taldevex.croutine.croutineRoutine.find(dot < 0 ? com.taldevex.session.sessionSession.current().getSchema() : m_Function.substring(0, dot),
				m_Function.substring(dot + 1));
		}
		collxnIEnumerator e = m_Operands.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof expBase)
				((expBase) o).define(tables);
		}
	}

	public void collectTables(collxnVector tables)
	{
		for (int i = 0; i < getOperandCount(); i++)
			if (getOperand(i) instanceof expBase)
				((expBase) getOperand(i)).collectTables(tables);
	}

	protected dtValue value(int i) throws dbexcpException
	{
		return (dtValue) getOperand(i).getData();
	}

	static int typeOf(expInterface e)
	{
		return e instanceof expBase ? ((expBase) e).getSQLDataType() : Types.VARCHAR;
	}

	public int getSQLDataType()
	{
		switch (m_Op)
		{
			// Starts at INTEGER and widens: INTEGER + BIGINT gives BIGINT, BIGINT * DECIMAL gives
			// DECIMAL, and any floating, VARCHAR or CHAR operand returns DOUBLE at once, so a
			// VARCHAR column plus 1 is DOUBLE.
			case S_PLUS: case S_MINUS: case S_ASTERISK: case S_SLASH:
				int t = Types.INTEGER;
				for (int i = 0; i < getOperandCount(); i++)
				{
					int o = typeOf(getOperand(i));
					if (o == Types.DOUBLE || o == Types.REAL || o == Types.FLOAT || o == Types.VARCHAR || o == Types.CHAR)
						return Types.DOUBLE;
					if (o == Types.DECIMAL || o == Types.NUMERIC)
						t = Types.DECIMAL;
					else if (o == Types.BIGINT && t == Types.INTEGER)
						t = Types.BIGINT;
				}
				return t;
			case CAST: return m_CastType;
			case CURRENT_DATE: case SYSDATE: return Types.DATE;
			case CURRENT_SESSION: case CURRENT_TRANSACTION: return Types.INTEGER;
			case CURRENT_TIME: return Types.TIME;
			case CURRENT_TIMESTAMP: return Types.TIMESTAMP;
		}
		// Not an operator with a fixed type: a routine's declared return type, INTEGER for LENGTH
		// and POSITION, else VARCHAR.
		return m_Routine != null ? m_Routine.getReturnType() : "LENGTH".equals(m_Function) || "POSITION".equals(m_Function) ? Types.INTEGER : Types.VARCHAR;
	}

	public int getPrecision()
	{
		return m_Op == CAST ? m_CastPrecision : 0;
	}

	public int getScale()
	{
		return m_Op == CAST ? m_CastScale : 0;
	}

	public dtInterface getData() throws dbexcpException
	{
		// Computed first because a NULL result below is made with this type.
		int type = getSQLDataType();
		switch (m_Op)
		{
			case CAST: return value(0).convert(m_CastType, m_CastPrecision, m_CastScale);
			case CURRENT_DATE: case SYSDATE: return dtValue.of(java.sql.Date.valueOf(java.time.LocalDate.now()));
			case USERID: case CURRENT_USER: return dtValue.of(com.taldevex.session.sessionSession.current().getUser());
			case CURRENT_SCHEMA: case CURRENT_PATH: return dtValue.of(com.taldevex.session.sessionSession.current().getSchema());
			case CURRENT_SESSION: return dtValue.of(com.taldevex.session.sessionSession.current().getNumber());
			case CURRENT_TRANSACTION: return dtValue.of(com.taldevex.transxn.transxnBase.current().getTransactionId());
			// Fractions of a second are dropped; CURRENT_TIMESTAMP below keeps milliseconds.
			case CURRENT_TIME: return dtValue.of(java.sql.Time.valueOf(java.time.LocalTime.now().withNano(0)));
			case CURRENT_TIMESTAMP: return dtValue.of(new java.sql.Timestamp(System.currentTimeMillis()));
		}
		dtValue[] v = new dtValue[getOperandCount()];
		if (m_Routine != null)
		{
			for (int i = 0; i < v.length; i++)
				v[i] = value(i);
			return m_Routine.call(v, com.taldevex.session.sessionSession.current());
		}
		// Any NULL operand ends evaluation with a NULL of the result type, so 5 / NULL is NULL
		// rather than a division error.
		for (int i = 0; i < v.length; i++)
		{
			v[i] = value(i);
			if (v[i].isNull())
				return dtValue.make(type, 0, 0, null);
		}
		if (m_Op == S_CONCAT)
			return dtValue.of(str(v[0]) + str(v[1]));
		if (m_Op == T_IDENT)
			return function(v);
		if (type == Types.DOUBLE)
		{
			// With one operand this is the sign form: b stays 0 and the result is -a.
			double a = v[0].convert(Types.DOUBLE, 0, -1).getDouble(), b = v.length > 1 ? v[1].convert(Types.DOUBLE, 0, -1).getDouble() : 0;
			return dtValue.make(type, 15, 0, v.length == 1 ? -a : m_Op == S_PLUS ? a + b : m_Op == S_MINUS ? a - b : m_Op == S_ASTERISK ? a * b : a / b);
		}
		BigDecimal a = (BigDecimal) v[0].convert(Types.DECIMAL, 0, -1).getValue();
		BigDecimal b = v.length > 1 ? (BigDecimal) v[1].convert(Types.DECIMAL, 0, -1).getValue() : null;
		// b is null only for the one-operand sign form, which the parser builds with S_MINUS, so
		// it is not read there.
		if (m_Op == S_SLASH && b.signum() == 0)
			throw new dbexcpException(dbexcpConstants.dbexcpDEDivisionByZero);
		// Exact division keeps 16 significant digits for DECIMAL (1/3 gives 0.3333333333333333)
		// and truncates toward zero for integer types (7/2 gives 3, -7/2 gives -3).
		BigDecimal r = v.length == 1 ? a.negate() : m_Op == S_PLUS ? a.add(b) : m_Op == S_MINUS ? a.subtract(b) : m_Op == S_ASTERISK ? a.multiply(b)
			: type == Types.DECIMAL ? a.divide(b, MathContext.DECIMAL64) : a.divide(b, 0, java.math.RoundingMode.DOWN);
		return dtValue.make(type, 0, 0, r).convert(type, 0, -1);
	}

	private static String str(dtValue v) throws dbexcpException
	{
		return (String) v.convert(Types.VARCHAR, 0, 0).getValue();
	}

	private dtValue function(dtValue[] v) throws dbexcpException
	{
		String s = str(v[0]);
		switch (m_Function)
		{
			case "UPPER": return dtValue.of(s.toUpperCase());
			case "LOWER": return dtValue.of(s.toLowerCase());
			case "TRIM": return dtValue.of(s.trim());
			case "LENGTH": return dtValue.of(s.length());
			// POSITION(x IN y) looks for v[0] in v[1]; the result is 1-based and 0 when absent, so
			// POSITION('b' IN 'abc') is 2.
			case "POSITION": return dtValue.of(str(v[1]).indexOf(s) + 1);
		}
		// Among the built-ins only SUBSTRING reaches here: the start is 1-based, and without a
		// length the rest of the string is taken.
		int from = ((Number) v[1].convert(Types.INTEGER, 0, 0).getValue()).intValue() - 1;
		int len = v.length > 2 ? ((Number) v[2].convert(Types.INTEGER, 0, 0).getValue()).intValue() : s.length() - from;
		// For 'hello': FROM 2 FOR 3 gives from 1, len 3, 'ell'; FOR 10 is clipped to 'ello'; FROM
		// 6 gives ''; FROM 7 or FROM 0 is an error.
		if (from < 0 || len < 0 || from > s.length())
			throw new dbexcpException(dbexcpConstants.dbexcpDESubstringError, s);
		return dtValue.of(s.substring(from, Math.min(s.length(), from + len)));
	}
}
