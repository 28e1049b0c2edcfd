/*
 * Enumerator for a values expression that hands hasMoreElements and releaseResources to the set
 * enumeration of the qexpValues it is given. The constructor casts its argument to qexpValues, so
 * any other type fails with a ClassCastException.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class qexpValuesEnum implements collxnIEnumerator
{
    private qexpInterface m_Values;
    private collxnIEnumerator m_SetEnum;

    public qexpValuesEnum (qexpInterface v) throws dbexcpException
    {
        m_Values = v;
        m_SetEnum = ((qexpValues) m_Values).getSetEnum ();
    }

    public boolean hasMoreElements () throws dbexcpException
    {
        return m_SetEnum.hasMoreElements ();
    }

    public Object   nextElement () throws dbexcpException
    {
        collxnVector vector = (collxnVector) m_SetEnum.nextElement ();
        return null;
    }

    public void releaseResources () throws dbexcpException
    {
        m_SetEnum.releaseResources ();
    }

}
