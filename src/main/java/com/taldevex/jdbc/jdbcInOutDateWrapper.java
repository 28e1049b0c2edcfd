package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Date;

/**
 * jdbcInOutDateWrapper is a wrapper class for java.sql.Date
 *
 *
 *
 */

public class jdbcInOutDateWrapper
	{
	private Date m_V;
	private boolean isNull=false;

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDateWrapper.jdbcInOutDateWrapper (/)
	 * SPEC Construct a Date out holder from Date.
	 */
	public jdbcInOutDateWrapper(Date val)
		throws dbexcpException
		{
		// The caller's Date object is kept, not copied.
		isNull=(val==null);
		m_V=val;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDateWrapper.isNull (/)
	 * SPEC return value NULL indicator
	 */
	public boolean isNull()
		{
		return isNull;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDateWrapper.get (/)
	 * SPEC Return converted Date value. NOTE: does not check
	 * isNull(). Caller needs to check that.
	 */
	public Date get()
		{
		return m_V;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDateWrapper.set (/)
	 * SPEC Use this to set the Date value.
	 */
	public void set(Date val)
		{
		// A null drops the held object entirely.
		isNull=false;
		if(val==null)
			{
			isNull=true;
			m_V=null;
			}
		else
			m_V=new Date(val.getTime());
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDateWrapper.toString (/)
	 * SPEC Return value converted back to a string.
	 */
	public String toString()
		{
		if(isNull()) return null;
		return m_V.toString();
		}

	} /* class jdbcInOutDateWrapper */
