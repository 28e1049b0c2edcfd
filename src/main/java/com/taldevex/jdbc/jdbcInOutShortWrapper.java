package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * This class is created to support the <code>short</code> parameter passing
 * between
 * client code and the Pointbase embedded engine.  The two read operations of
 * this class are <code>isNull</code> and <code>get</code>. The former returns
 * true if
 * the value was set to null (<code>NULL</code>) while the latter returns
 * actual
 * value if it was not set to null.
 *
 *
 */
public class jdbcInOutShortWrapper
{

    private short m_V = 0;
    private boolean isNull = false;

    /**
     * Creates a wrapper out of the string input. This string must be a
     * valid short, or null for a <code>NULL</code> value.
     *
     * @param str input <code>String</code> that must be a valid short or null.
     */
    public jdbcInOutShortWrapper(String str) throws dbexcpException
    {
        try
        {
            // A null string marks NULL, and the value is forced to 0 so get() returns 0 rather
            // than an earlier number.
            if (str == null)
            {
                isNull = true;
                m_V = 0;
            }
            else
                m_V = Short.valueOf(str).shortValue();

        }
        catch (NumberFormatException e)
        {
        	// Text that is not a short, such as "40000" (above 32767), is reported as error 78003
        	// carrying the rejected string.
        	throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, str);
        }
    }

    /**
     * Checks if this field was set to <code>NULL</code> or not
     *
     * @returns boolean value of true or false.
     *
     */
    public boolean isNull()
    {
        return isNull;
    }

    /**
    * precondition:
    *   <code>!isNull()</code>
    */
    public short get()
    {
        return m_V;
    }

    public void set(short v)
    {
        isNull = false;
        m_V = v;
    }

    public void set(Short x)
    {
        isNull = false;
        if (x == null)
        {
            isNull = true;
            m_V = 0;
        }
        else
            m_V = x.shortValue();
    }

    public String toString()
    {
        // Returns a null reference, not the text "null", when the wrapper holds NULL.
        return isNull() ? null : Short.toString(m_V);
    }

}
