/*
 * An empty marker type, passed as the caller to jdbc20ISyncRowSet's readData and writeData.
 */
package com.taldevex.jdbc;

public interface jdbc20IRowSetInternal
{
}
