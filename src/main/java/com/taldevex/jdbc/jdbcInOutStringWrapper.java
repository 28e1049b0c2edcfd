package com.taldevex.jdbc;

/**
 * This class is created to support the <code>String</code> parameter passing
* between
* client code and the Pointbase embedded engine.  The two read operations of
* this class are <code>isNull</code> and <code>get</code>. The former returns true if
* the value was set to null (<code>NULL</code>) while the latter returns actual
* value if it was not set to null.
*
*
 */

public class jdbcInOutStringWrapper 
{
	private String m_V = null;
	private boolean isNull = false;
	
	/**
	 * Creates a wrapper out of the input string.
	 * @param v String wrapper. Null value means this input was <code>NULL</code>.
	 */
	public jdbcInOutStringWrapper(String v)
	{
		// Only a null reference marks NULL; any other string, whatever its content, is a value.
		isNull = (v == null);
		m_V = v;
	}

	/**
	* Checks if wrapper contains <code>NULL</code> or not
	*/
	public boolean isNull() { return isNull; }
	
	/**
	* precondition:
	*   <code>!isNull()</code>
	*/
	public String get() { return m_V; }
	
	/**
	* Sets wrapper to given value.
	*/
	public void set(String v) 
	{ 
		// A null argument switches the wrapper to NULL and clears the stored string.
		isNull=false;
		if (v == null)
		{
			isNull = true;
			m_V = null;
		}
		else
			m_V = v; 
	}
		
	/**
	 * NULL yields a null reference, the same as get().
	 */
	public String toString() { return isNull() ? null : m_V; }
}
