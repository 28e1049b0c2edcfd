package com.taldevex.croutine;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionSession;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.table.tableRow;
import java.lang.reflect.Method;

/**
 * A routine from the catalog: a procedure, function or method over a public static Java method
 * (external name class::method or class.method), or a SQL function whose body is RETURN expr.
 * Parameters are kept as "mode:type:precision:scale:name;..." with mode IN, OUT or INOUT; OUT and
 * INOUT values reach a Java method as jdbcInOut*Wrapper objects and are read back after the call.
 */
public class croutineRoutine
{
	private final String[] m_Params;
	private final String m_Return, m_External, m_Body, m_Name;
	private refTable m_Args;
	private expInterface m_Expression;

	private croutineRoutine(syscatPrivileges r)
	{
		m_Name = (String) r.get(0);
		m_Params = ((String) r.get(3)).isEmpty() ? new String[0] : ((String) r.get(3)).split(";");
		m_Return = (String) r.get(4);
		m_External = (String) r.get(5);
		m_Body = (String) r.get(6);
	}

	/** The routine of the name in the schema (15023 when there is none). */
	public static croutineRoutine find(String schema, String name) throws dbexcpException
	{
		collxnVector v = syscatPrivileges.find(syscatPrivileges.ROUTINES, name, schema);
		if (v.size() == 0)
			throw new dbexcpException(dbexcpConstants.dbexcpRoutineNotFound, schema + "." + name);
		return new croutineRoutine((syscatPrivileges) v.elementAt(0));
	}

	public int getParameterCount()
	{
		return m_Params.length;
	}

	/** A parameter's mode, type, precision, scale and name. */
	public String[] getParameter(int i)
	{
		return m_Params[i].split(":");
	}

	/** The type of the value a function returns. */
	public int getReturnType()
	{
		return m_Return == null ? java.sql.Types.NULL : Integer.parseInt(m_Return.split(":")[0]);
	}

	private static dtValue as(dtValue v, String[] type) throws dbexcpException
	{
		return v.convert(Integer.parseInt(type[1]), Integer.parseInt(type[2]), Integer.parseInt(type[3]));
	}

	/**
	 * Calls the routine: args holds the IN and INOUT values in parameter order; the OUT and INOUT
	 * values replace them. @return a function's value, or null
	 */
	public dtValue call(dtValue[] args, sessionSession session) throws dbexcpException
	{
		if (args.length != m_Params.length)
			throw new dbexcpException(dbexcpConstants.dbexcpRoutineMethodNotFound, m_Name);
		if (m_Body != null)
			return body(args, session);
		int cut = m_External.indexOf("::") >= 0 ? m_External.indexOf("::") : m_External.lastIndexOf('.');
		try
		{
			Class<?> c = Class.forName(m_External.substring(0, cut), true, Thread.currentThread().getContextClassLoader());
			Method m = null;
			for (Method x : c.getMethods())
				if (x.getName().equals(m_External.substring(cut + (m_External.indexOf("::") >= 0 ? 2 : 1))) && x.getParameterCount() == args.length)
					m = x;
			if (m == null)
				throw new dbexcpException(dbexcpConstants.dbexcpRoutineMethodNotFound, m_External);
			Object[] a = new Object[args.length];
			for (int i = 0; i < a.length; i++)
			{
				Class<?> t = m.getParameterTypes()[i];
				dtValue v = getParameter(i)[0].equals("OUT") ? dtValue.make(java.sql.Types.NULL, 0, 0, null) : args[i];
				if (t.getName().startsWith("com.taldevex.jdbc.jdbcInOut"))
				{
					java.lang.reflect.Constructor<?> k = t.getConstructors()[0];
					Class<?> p = k.getParameterTypes()[0];
					a[i] = k.newInstance(v.isNull() ? null : p == String.class ? v.convert(java.sql.Types.VARCHAR, 0, 0).getValue().toString().trim()
						: v.convert(p == java.sql.Time.class ? java.sql.Types.TIME : p == java.sql.Timestamp.class ? java.sql.Types.TIMESTAMP : java.sql.Types.DATE, 0, 0).getValue());
				}
				else
					a[i] = v.isNull() ? null : java.math.BigDecimal.class == t || Number.class.isAssignableFrom(t) || t.isPrimitive() && t != boolean.class
						? javaNumber(v, t) : t == boolean.class || t == Boolean.class ? v.convert(java.sql.Types.BOOLEAN, 0, 0).getValue() : v.getObject();
			}
			Object r = m.invoke(null, a);
			for (int i = 0; i < a.length; i++)
				if (!getParameter(i)[0].equals("IN"))
				{
					Object w = a[i].getClass().getMethod("isNull").invoke(a[i]).equals(Boolean.TRUE) ? null : a[i].getClass().getMethod("get").invoke(a[i]);
					args[i] = as(dtValue.of(w), getParameter(i));
				}
			return m_Return == null ? null : dtValue.of(r).convert(getReturnType(), 0, -1);
		}
		catch (ReflectiveOperationException e)
		{
			Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
			if (t instanceof dbexcpException)
				throw (dbexcpException) t;
			throw new dbexcpException(dbexcpConstants.dbexcpRuntimeExecution, t.toString());
		}
	}

	private static Object javaNumber(dtValue v, Class<?> t) throws dbexcpException
	{
		java.math.BigDecimal d = (java.math.BigDecimal) v.convert(java.sql.Types.DECIMAL, 0, -1).getValue();
		return t == int.class || t == Integer.class ? (Object) d.intValue() : t == long.class || t == Long.class ? (Object) d.longValue()
			: t == short.class || t == Short.class ? (Object) d.shortValue() : t == double.class || t == Double.class ? (Object) d.doubleValue()
			: t == float.class || t == Float.class ? (Object) d.floatValue() : d;
	}

	/** A SQL function: its RETURN expression on a row of its parameters. */
	private dtValue body(dtValue[] args, sessionSession session) throws dbexcpException
	{
		if (m_Expression == null)
		{
			defTable d = new defTable(-2, "", m_Name, 0, 0);
			for (int i = 0; i < m_Params.length; i++)
			{
				String[] p = getParameter(i);
				d.addColumn(new defColumn(i, p[4], i, Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]), true, false, null));
			}
			m_Args = new refTable(d, null);
			compileContext c = new compileContext(session, m_Body, parseTokenizer.tokenize(m_Body), null);
			m_Expression = new parseDMLDQL()
			{
				expInterface run() throws dbexcpException
				{
					begin(c);
					parseMandatoryTerm(RETURN);
					return parseExpression();
				}
			}.run();
			collxnVector scope = new collxnVector();
			scope.addElement(m_Args);
			((expBase) m_Expression).define(scope);
		}
		tableRow r = new tableRow();
		for (int i = 0; i < args.length; i++)
			r.addField(i, as(args[i], getParameter(i)).getBufferRange(), false);
		m_Args.setCurrentRow(r);
		return ((dtValue) m_Expression.getData()).convert(getReturnType(), 0, -1);
	}
}
