package com.taldevex.jdbc;

/**
 * jdbcInOutBooleanWrapper can contain a Boolean from
 * a procedure out parameter or function return value.
 *
 *
 */

public class jdbcInOutBooleanWrapper
	{
	private boolean m_V;
	private boolean isNull=false;

	/** 
	 * API com.taldevex.jdbc.jdbcInOutBooleanWrapper.jdbcInOutBooleanWrapper (/)
	 * SPEC Construct a Boolean out holder from string.
	 */
	public jdbcInOutBooleanWrapper(String boolValue)
		{
		// NULL is stored as false plus the flag, so get() alone cannot tell NULL from false.
		if(boolValue==null)
			{
			isNull=true;
			m_V=false;
			}
		else
			{
			// This matches by prefix only: "1x" and "10" give true, "0x" and "01" give false.
			if(boolValue.startsWith("0"))
				boolValue="false";
			else if (boolValue.startsWith("1"))
				boolValue="true";
			
			// Only "true", in any case, gives true. Any other text, such as "yes", gives false
			// without error.
			m_V=Boolean.valueOf(boolValue).booleanValue();
			}
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutBooleanWrapper.isNull (/)
	 * SPEC Return value NULL indicator.
	 */
	public boolean isNull()
		{
		return isNull;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutBooleanWrapper.get (/)
	 * SPEC Return converted Boolean value.  NOTE: does
	 * not check isNull(). Caller needs to check that.
	 */
	public boolean get()
		{
		return m_V;
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutBooleanWrapper.set (/)
	 * SPEC Use this to set the BOOLEAN value.
	 */
	public void set(boolean val)
		{
		isNull=false;
		m_V=new Boolean(val).booleanValue();
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutBooleanWrapper.set (/)
	 * SPEC Use this to set the BOOLEAN value.
	 */
	public void set(Boolean val)
		{
		isNull=false;
		if(val==null)
			{
			isNull=true;
			m_V=false;
			}
		else
			{
			m_V=val.booleanValue();
			}
		}

	/** 
	 * API com.taldevex.jdbc.jdbcInOutBooleanWrapper.toString (/)
	 * SPEC Return value converted back to a string.
	 */
	public String toString()
		{
		if(isNull()) return null;
		return new Boolean(m_V).toString();
		}

	} /* class jdbcInOutBooleanWrapper */
