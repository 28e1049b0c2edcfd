package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * jdbcInOutFloatWrapper is a wrapper class for float
 *
 *
 *
 */

public class jdbcInOutFloatWrapper
	{
	private float m_V;
	private boolean isNull=false;

	/** 
	 * API com.taldevex.jdbc.jdbcInOutFloatWrapper.jdbcInOutFloatWrapper (/)
	 * SPEC Construct a Float out holder from string.
	 */
	public jdbcInOutFloatWrapper(String floatValue)
		throws dbexcpException
		{
		try
			{
			if(floatValue==null)
				{
				isNull=true;
				// NULL is stored as 0.0 plus the flag, so get() alone cannot tell it from zero.
				m_V=0.0f;
				}
			else
				{
				// Values beyond float range, such as "1e39", become Infinity instead of failing.
				m_V=Float.valueOf(floatValue).floatValue();
				}
			}
		catch (NumberFormatException e)
			{
			// Only text that cannot be parsed reaches here, and it carries the original string.
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat,floatValue);
			}
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutFloatWrapper.isNull (/)
	 * SPEC Return value NULL indicator.
	 */
	public boolean isNull()
		{
		return isNull;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutFloatWrapper.get (/)
	 * SPEC Return converted float value.  NOTE: does not check
	 * isNull(). Caller needs to check that.
	 */
	public float get()
		{
		return m_V;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutFloatWrapper.set (/)
	 * SPEC Use this to set the float Place Holder value.
	 */
	public void set(float val)
		{
		isNull=false;
		m_V=val;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutFloatWrapper.set (/)
	 * SPEC Use this to set the float Place Holder value.
	 */
	public void set(Float val)
		{
		isNull=false;
		if(val==null)
			{
			isNull=true;
			m_V=0.0f;
			}
		else
			m_V=val.floatValue();
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutFloatWrapper.toString (/)
	 * SPEC Return value converted back to a string.
	 */
	public String toString()
		{
		if(isNull()) return null;
		return Float.toString(m_V);
		}

	} /* class jdbcInOutFloatWrapper */
