package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Timestamp;

/**
 * This class is created to support the <code>Timestamp</code> parameter passing
* between
* client code and the Pointbase embedded engine.  The two read
* operations of
* this class are <code>isNull</code> and <code>get</code>. The former returns
* true if
* the value was set to null (<code>NULL</code>) while the latter returns actual
* value if it was not set to null.
 *
 *
 */

public class jdbcInOutTimestampWrapper 
{
	private java.sql.Timestamp m_V = null;
	private boolean isNull = false;
	
	/**
	* Creates a wrapper around valid <code>Timestamp</code> or null.
	*/
	public jdbcInOutTimestampWrapper(java.sql.Timestamp x) throws dbexcpException
	{
		// The caller's Timestamp is kept by reference, not copied.
		isNull = (x == null);
		m_V = x;
	}

	/**
	* Checks if the wrapper is null or not.
	*/
	public boolean isNull() { return isNull; }
	
	/**
	* precondition:
	*   <code>!isNull()</code>
	*/
	public java.sql.Timestamp get() { return m_V; }

	public void set(java.sql.Timestamp x)
	{
		// A null switches the wrapper to NULL; a value replaces the held object.
		isNull=false;
		if (x == null)
		{
			isNull = true;
			m_V = null;
		}
		else
			m_V = x;
	}
		
	// Drops the fractional seconds
	public String toString() { return 
		isNull() ? null : 
		m_V.toString().substring(0,"yyyy-mm-dd hh:mm:ss".length()); }
}
