package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * jdbcInOutLongWrapper is a wrapper class for long
 *
 *
 *
 */

public class jdbcInOutLongWrapper
	{
	private long m_V=0;
	private boolean isNull=false;

	/** 
	 * API com.taldevex.jdbc.jdbcInOutLongWrapper.jdbcInOutLongWrapper (/)
	 * SPEC Construct a Long out holder from string.
	 */
	public jdbcInOutLongWrapper(String longValue)
		throws dbexcpException
		{
		try
			{
			if(longValue==null)
				{
				isNull=true;
				// NULL is stored as 0 plus the flag, so get() alone cannot tell it from zero.
				m_V=0;
				}
			else
				m_V=Long.valueOf(longValue).longValue();
			}
		catch (NumberFormatException e)
			{
			// Every such failure becomes dbexcpException carrying the original text.
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat,longValue);
			}
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutLongWrapper.isNull (/)
	 * SPEC Return value NULL indicator
	 */
	public boolean isNull()
		{
		return isNull;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutLongWrapper.get (/)
	 * SPEC Return Long. NOTE: does not check
	 * isNull(). Caller needs to check that.
	 */
	public long get()
		{
		return m_V;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutLongWrapper.set (/)
	 * SPEC Use this to set the Long value.
	 */
	public void set(long val)
		{
		isNull=false;
		m_V=val;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutLongWrapper.set (/)
	 * SPEC Use this to set the Long value.
	 */
	public void set(Long val)
		{
		isNull=false;
		if(val==null)
			{
			isNull=true;
			m_V=0;
			}
		else
			m_V=val.longValue();
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutLongWrapper.toString (/)
	 * SPEC Return value converted back to a string.
	 */
	public String toString()
		{
		if(isNull()) return null;
		return Long.toString(m_V);
		}

	} /* class jdbcInOutLongWrapper */
