/*
 * Holds one bound parameter value, which is set only in the constructor.
 */
package com.taldevex.jdbc;

public class jdbcBindParameter
{
	private Object m_Value;

	public jdbcBindParameter(Object value)
	{
		m_Value = value;
	}

	public Object getValue()
	{
		return m_Value;
	}
}
