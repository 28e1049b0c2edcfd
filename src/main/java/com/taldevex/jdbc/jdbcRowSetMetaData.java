/*
 * Writable column metadata built on jdbcTmpResultSetMetaData. It starts either empty or from an
 * existing ResultSetMetaData. Each per-column setter goes through getColumnSafe, which takes the
 * column the parent already holds at that index or adds a blank one there, then stores the one
 * property on it. Columns can therefore be described in any order, without first declaring a
 * count.
 */
package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class jdbcRowSetMetaData extends jdbcTmpResultSetMetaData implements jdbc20IRowSetMetaData {

    public jdbcRowSetMetaData(ResultSetMetaData rsmd) throws SQLException
    {
        // The parent constructor decides what is taken from rsmd.
        super(rsmd);
    }

    public jdbcRowSetMetaData() throws SQLException
    {
    }

    /**
     * This and the next three flag setters call notYetImplemented, so each call throws
     * SQLException and the value passed is not kept.
     */
    public void setAutoIncrement(int column, boolean property) throws SQLException {
        notYetImplemented();
    }
    public void setCaseSensitive(int column, boolean property) throws SQLException {
        notYetImplemented();
    }
    public void setCurrency(int column, boolean property) throws SQLException {
        notYetImplemented();
    }
    public void setSearchable(int column, boolean property) throws SQLException {
        notYetImplemented();
    }
    
    /**
     * Like every setter below, this works on a column that has never been touched, since
     * getColumnSafe supplies one.
     */
    public void setCatalogName(int column, String catalogName) throws SQLException {
        getColumnSafe(column).setCatalogName(catalogName);
    }
    /**
     * The count passed is ignored and nothing is stored.
     */
    public void setColumnCount(int columnCount) throws SQLException {
        // columns are created on demand by getColumnSafe
    }
    public void setColumnDisplaySize(int columnIndex, int size) throws SQLException {
        getColumnSafe(columnIndex).setColumnDisplaySize(size);
    }
    public void setColumnLabel(int columnIndex, String label) throws SQLException {
        getColumnSafe(columnIndex).setColumnLabel(label);
    }
    public void setColumnName(int columnIndex, String columnName) throws SQLException {
        getColumnSafe(columnIndex).setColumnName(columnName);
    }
    public void setColumnType(int columnIndex, int SQLType) throws SQLException {
        getColumnSafe(columnIndex).setColumnType(SQLType);
    }
    public void setColumnTypeName(int columnIndex, String SQLTypeName) throws SQLException {
        getColumnSafe(columnIndex).setColumnTypeName(SQLTypeName);
    }
    public void setNullable(int columnIndex, int nullable) throws SQLException {
        getColumnSafe(columnIndex).setNullable(nullable);
    }
    public void setPrecision(int columnIndex, int precision) throws SQLException {
        getColumnSafe(columnIndex).setPrecision(precision);
    }
    public void setScale(int columnIndex, int scale) throws SQLException {
        getColumnSafe(columnIndex).setScale(scale);
    }
    public void setSchemaName(int columnIndex, String schemaName) throws SQLException {
        getColumnSafe(columnIndex).setSchemaName(schemaName);
    }
    public void setSigned(int columnIndex, boolean property) throws SQLException {
        getColumnSafe(columnIndex).setSigned(property);
    }
    public void setTableName(int columnIndex, String tableName) throws SQLException {
        getColumnSafe(columnIndex).setTableName(tableName);
    }

    void notYetImplemented() throws SQLException
    {
        throw new SQLException("NOT YET IMPLEMENTED");
    }

    /**
     * Falls back to addBlankColumn for the same index only when getColumn yields null, so a column
     * that already exists keeps the properties set on it earlier.
     */
    jdbcTmpColumn getColumnSafe(int column)
    {
        jdbcTmpColumn col = getColumn(column);
        if (col == null) { col = addBlankColumn(column); }
        return col;
    }
}
