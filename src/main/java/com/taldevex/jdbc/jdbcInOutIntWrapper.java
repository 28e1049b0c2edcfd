package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * jdbcInOutIntWrapper is a wrapper class for int
 *
 *
 *
 */

public class jdbcInOutIntWrapper
	{
	private int m_V=0;
	private boolean isNull=false;

	/** 
	 * API com.taldevex.jdbc.jdbcInOutIntWrapper.jdbcInOutIntWrapper (/)
	 * SPEC Constructs an int wrapper from a string.
	 */
	public jdbcInOutIntWrapper(String intValue)
		throws dbexcpException
		{
		try
			{
			if(intValue==null)
				{
				isNull=true;
				// NULL is stored as 0 plus the flag, so get() alone cannot tell it from zero.
				m_V=0;
				}
			else
				m_V=Integer.valueOf(intValue).intValue();
			}
		catch (NumberFormatException e)
			{
			// Both cases surface as dbexcpException carrying the original text.
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat,intValue);
			}
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutIntWrapper.isNull (/)
	 * SPEC Return value NULL indicator.
	 */
	public boolean isNull()
		{
		return isNull;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutIntWrapper.get (/)
	 * SPEC Return converted int value. NOTE: does not check
	 * isNull(). Caller needs to check that.
	 */
	public int get()
		{
		return m_V;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutIntWrapper.set (/)
	 * SPEC Use this to set the int value.
	 */
	public void set(int val)
		{
		isNull=false;
		m_V=val;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutIntWrapper.set (/)
	 * SPEC Use this to set the int value.
	 */
	public void set(Integer val)
		{
		isNull=false;
		if(val==null)
			{
			isNull=true;
			m_V=0;
			}
		else
			m_V=val.intValue();
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutIntWrapper.toString (/)
	 * SPEC Return value converted back to a string.
	 */
	public String toString()
		{
		if(isNull()) return null;
		return Integer.toString(m_V);
		}

	} /* class jdbcInOutIntWrapper */
