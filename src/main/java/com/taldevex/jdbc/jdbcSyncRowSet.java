/*
 * Extends jdbcRowSet with an opaque private-data slot: setPrivateData stores any object by
 * reference and getPrivateData hands it back as stored. Both readData and writeData throw
 * SQLException on every call. Rows and metadata are taken by the parent constructor.
 */
package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class jdbcSyncRowSet extends jdbcRowSet implements jdbc20ISyncRowSet {

    Object m_objPvtData;

    public jdbcSyncRowSet() throws SQLException
    {
    }

    public jdbcSyncRowSet(Vector rows, ResultSetMetaData rsmd) throws SQLException
    {
        super(rows, rsmd);
    }

    public void readData(jdbc20IRowSetInternal caller) throws SQLException
    {
        throw new SQLException("NOT YET IMPLEMENTED: readData");
    }
    public boolean writeData(jdbc20IRowSetInternal caller) throws SQLException
    {
        throw new SQLException("NOT YET IMPLEMENTED: writeData");
    }

    public Object getPrivateData()
    {
        return m_objPvtData;
    }
    public void setPrivateData(Object privateData)
    {
        m_objPvtData = privateData;
    }
}
