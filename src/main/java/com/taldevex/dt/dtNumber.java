package com.taldevex.dt;

/** A numeric value (SMALLINT, INTEGER, BIGINT, DECIMAL, NUMERIC, REAL, FLOAT, DOUBLE). */
public class dtNumber extends dtValue
{
	dtNumber(int type, int precision, int scale, Object value)
	{
		super(type, precision, scale, value);
	}

	public long longValue()
	{
		return num(m_Value).longValue();
	}
}
