package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Time;

/**
 * This class is created to support the <code>Time</code> parameter passing
* between
* client code and the Pointbase embedded engine.  The two read operations of
* this class are <code>isNull</code> and <code>get</code>. The former returns true if
* the value was set to null (<code>NULL</code>) while the latter returns actual
* value if it was not set to null.
 *
 *
 */

public class jdbcInOutTimeWrapper 
{
	private java.sql.Time m_V = null;
	private boolean isNull = false;
		

	/**
	* Creates a wrapper around valid <code>Time</code> or null.
	*/
	public jdbcInOutTimeWrapper(java.sql.Time x) throws dbexcpException
	{
		// The caller's Time object is kept by reference, not copied.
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
	public java.sql.Time get() { return m_V; }
	
	/**
	* Sets the content of the wrapper using input argument. 
	*
	* @param x New value that must be valid as per JDBC
	*         specification.
	*/
	public void set(java.sql.Time x)
	{
		// Null switches the wrapper to NULL; a non-null value replaces the held object.
		isNull=false;
		if (x == null)
		{
			isNull = true;
			m_V = null;
		}
		else
			m_V = x;
	}

	/**
	 * Returns a string value for the wrapper using Java Time's
	 * <code>toString()</code> method.
	 */
	public String toString() { return isNull() ? null : m_V.toString(); }
}
