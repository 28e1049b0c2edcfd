package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * jdbcInOutDoubleWrapper can contain a Double from
 * a procedure out prameter or function return value.
 *
 *
 */

public class jdbcInOutDoubleWrapper
	{
	private double m_V;
	private boolean isNull=false;

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDoubleWrapper.jdbcInOutDoubleWrapper (/)
	 * SPEC Construct a Double out holder from string.
	 */
	public jdbcInOutDoubleWrapper(String doubleValue)
		throws dbexcpException
		{
		try
			{
			if(doubleValue==null)
				{
				isNull=true;
				// NULL is stored as 0.0 plus the flag, so get() alone cannot tell it from zero.
				m_V=0.0f;
				}
			else
				{
				// Double.valueOf trims surrounding whitespace and accepts forms such as "1.5e3"
				// (1500.0), "NaN" and "Infinity".
				m_V=Double.valueOf(doubleValue).doubleValue();
				}
			}
		catch (NumberFormatException e)
			{
			// The original text is passed in the exception.
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat,doubleValue);
			}
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDoubleWrapper.isNull (/)
	 * SPEC Return value NULL indicator
	 */
	public boolean isNull()
		{
		return isNull;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDoubleWrapper.get (/)
	 * SPEC Return converted Double value.  NOTE: does not check
	 * isNull(). Caller needs to check that.
	 */
	public double get()
		{
		return m_V;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDoubleWrapper.set (/)
	 * SPEC Use this to set the DoublePlace Holder value.
	 */
	public void set(double val)
		{
		isNull=false;
		m_V=val;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDoubleWrapper.set (/)
	 * SPEC Use this to set the DoublePlace Holder value.
	 */
	public void set(Double val)
		{
		isNull=false;
		if(val==null)
			{
			isNull=true;
			m_V=0.0f;
			}
		else
			m_V=val.doubleValue();
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDoubleWrapper.toString (/)
	 * SPEC Return value converted back to a string.
	 */
	public String toString()
		{
		if(isNull()) return null;
		return Double.toString(m_V);
		}

	} /* class jdbcInOutDoubleWrapper */
