package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import java.sql.Types;

/**
 * COUNT, SUM, AVG, MIN or MAX, [DISTINCT], of its operand (COUNT(*) has none). setGroupBy gives it
 * its value for the group being read.
 */
public class expAggFunction extends expOperator
{
	private final String m_Name;
	private final boolean m_Distinct;
	private dtValue m_Value;

	public expAggFunction(String name, boolean distinct)
	{
		m_Name = name;
		m_Distinct = distinct;
	}

	public boolean getDistinct()
	{
		return m_Distinct;
	}

	/** The column a DISTINCT aggregate is of, or null when its operand is not a column. */
	public expColumn checkDistinctAggColumn() throws dbexcpException
	{
		return getOperandCount() == 1 && getOperand(0) instanceof expColumn ? (expColumn) getOperand(0) : null;
	}

	public int getSQLDataType()
	{
		if (m_Name.equals("COUNT"))
			return Types.INTEGER;
		int t = typeOf(getOperand(0));
		if (m_Name.equals("MIN") || m_Name.equals("MAX"))
			return t;
		return t == Types.DECIMAL || t == Types.NUMERIC ? Types.DECIMAL : m_Name.equals("SUM") && t != Types.REAL && t != Types.FLOAT && t != Types.DOUBLE ? Types.BIGINT : Types.DOUBLE;
	}

	/** The aggregate of the operand values of a group's rows (null entries are NULLs). */
	public void aggregate(collxnVector values) throws dbexcpException
	{
		collxnVector v = new collxnVector();
		for (int i = 0; i < values.size(); i++)
		{
			dtValue x = (dtValue) values.elementAt(i);
			boolean seen = false;
			for (int j = 0; m_Distinct && j < v.size() && !seen; j++)
				seen = x.compareTo((dtValue) v.elementAt(j)) == 0;
			if (getOperandCount() == 0 || !x.isNull() && !seen)
				v.addElement(x);
		}
		int type = getSQLDataType();
		if (m_Name.equals("COUNT"))
		{
			m_Value = dtValue.of(v.size());
			return;
		}
		dtValue r = null;
		for (int i = 0; i < v.size(); i++)
		{
			dtValue x = (dtValue) v.elementAt(i);
			if (r == null)
				r = m_Name.equals("MIN") || m_Name.equals("MAX") ? x : x.convert(Types.DECIMAL, 0, -1);
			else if (m_Name.equals("MIN") || m_Name.equals("MAX"))
				r = (x.compareTo(r) < 0) == m_Name.equals("MIN") && x.compareTo(r) != 0 ? x : r;
			else
				r = dtValue.make(Types.DECIMAL, 0, 0, ((java.math.BigDecimal) r.getValue()).add((java.math.BigDecimal) x.convert(Types.DECIMAL, 0, -1).getValue()));
		}
		if (r != null && m_Name.equals("AVG"))
			r = dtValue.make(Types.DECIMAL, 0, 0, ((java.math.BigDecimal) r.getValue()).divide(java.math.BigDecimal.valueOf(v.size()), java.math.MathContext.DECIMAL64));
		m_Value = r == null ? dtValue.make(type, 0, 0, null) : r.convert(type, 0, -1);
	}

	public dtInterface getData()
	{
		return m_Value;
	}
}
