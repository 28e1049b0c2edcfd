package com.taldevex.jdbc;

import java.math.BigDecimal;

/**
 * jdbcInOutBigDecimalWrapper can contain a DECIMAL from
 * a procedure out prameter or function return value.
 *
 *
 */

public class jdbcInOutBigDecimalWrapper
	{
	private BigDecimal m_V;
	private boolean isNull=false;

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDecimalWrapper.jdbcInOutStringWrapper (/)
	 * SPEC Construct a Decimal out holder from string.
	 */
	public jdbcInOutBigDecimalWrapper(String decimalValue)
		{
		// A null string marks the value as NULL, and get() then returns null.
		isNull=(decimalValue==null);
		// Malformed text throws NumberFormatException from BigDecimal. It is not wrapped in
		// dbexcpException.
		m_V=(decimalValue==null) ? null : new BigDecimal(decimalValue);
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDecimalWrapper.isNull (/)
	 * SPEC Return value NULL indicator.
	 */
	public boolean isNull()
		{
		return isNull;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDecimalWrapper.get (/)
	 * SPEC Return converted decimal value. NOTE: does not check
	 * isNull(). Caller needs to check that.
	 */
	public BigDecimal get()
		{
		return m_V;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDecimalWrapper.set (/)
	 * SPEC Set DECIMAL value.
	 */
	public void set(BigDecimal val)
		{
		isNull=(val==null);   /* if the placeholder decimal is null */
		m_V=val;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutDecimalWrapper.toString (/)
	 * SPEC Return value converted back to a string.
	 */
	public String toString()
		{
		// This tests the flag, not m_V.
		if(isNull()) return null;
		return m_V.toString();
		}

	} /* class jdbcInOutBigDecimalWrapper */
