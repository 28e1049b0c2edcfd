/*
 * Row enumerator for a query block. It wraps the block's set enumeration, and each nextElement
 * advances that set by one row and then re-evaluates the block's expression vector. The return
 * value is always null; callers reach the evaluated expressions through getRowExpressions.
 */
package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class qexpQueryBlockEnum implements collxnIEnumerator
{
    private qexpQueryBlock m_QueryBlock;
    private collxnIEnumerator m_SetEnum;

    public qexpQueryBlockEnum (qexpQueryBlock qb)
        throws dbexcpException
    {
        m_QueryBlock = qb;
        // Takes the set's enumeration once, at construction, so the block must already have its
        // set assigned.
        m_SetEnum = m_QueryBlock.getSetEnum ();
    }

    public collxnIEnumerator getRowExpressions () throws dbexcpException
    {
        return m_QueryBlock.expressions ();
    }

    public boolean hasMoreElements () throws dbexcpException
    {
        return m_SetEnum.hasMoreElements ();
    }

    public Object nextElement () throws dbexcpException
    {
        m_SetEnum.nextElement ();
        m_QueryBlock.evaluateExpressionVector ();
        return null;
    }

    public void releaseResources () throws dbexcpException
    {
        m_SetEnum.releaseResources ();
    }
}
