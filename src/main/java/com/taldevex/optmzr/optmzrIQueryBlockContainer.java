/*
 * Contract for an object that supplies a query expression as a qexpInterface.
 */
package com.taldevex.optmzr;

import com.taldevex.qexp.qexpInterface;

public interface optmzrIQueryBlockContainer
{
    public qexpInterface	getQueryExp(); 

}
