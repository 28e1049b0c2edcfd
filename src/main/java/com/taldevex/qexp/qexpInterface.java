package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.set.setInterface;

/** 
 * <P>
 *
 * <B>INTERNAL USE ONLY</B>.  
 * This object represents operations that go into the query block and sub-tree below them
 */
public interface qexpInterface extends setInterface
{
    /**
     * Because this interface extends setInterface, every query-tree node here can also be used as
     * a set.
     */
    public void evaluateExpressionVector() throws dbexcpException;

    public collxnIEnumerator expressions();

    public collxnVector getExpressionVector();

    public int getElementCount();

    public expInterface getExpressionAt(int pos);

    public void releaseResources() throws dbexcpException;
}
