/*
 * Returns the same wrapped value on every evaluation and takes its SQL type and precision from it;
 * scale stays expBase's 0.
 */
package com.taldevex.exp;

import com.taldevex.dt.dtInterface;

/** A constant, a ? marker's value, or NULL. */
public class expLiteral extends expBase
{
	private final dtInterface m_Data;

	public expLiteral(dtInterface data)
	{
		m_Data = data;
	}

	public dtInterface getData()
	{
		return m_Data;
	}

	public int getSQLDataType()
	{
		return m_Data.getSQLType();
	}

	public int getPrecision()
	{
		return m_Data.getPrecision();
	}
}
