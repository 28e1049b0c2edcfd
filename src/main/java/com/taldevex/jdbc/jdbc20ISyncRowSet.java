/*
 * Reads a row set's data in and writes it out on behalf of a caller, and keeps an opaque private
 * data object.
 */
package com.taldevex.jdbc;

import java.sql.SQLException;

public interface jdbc20ISyncRowSet
{
	public void readData(jdbc20IRowSetInternal caller) throws SQLException;

	public boolean writeData(jdbc20IRowSetInternal caller) throws SQLException;

	public Object getPrivateData();

	public void setPrivateData(Object privateData);
}
