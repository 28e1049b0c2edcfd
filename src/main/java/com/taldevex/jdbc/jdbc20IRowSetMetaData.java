/*
 * Adds setters to ResultSetMetaData so that whoever fills a row set can describe its columns.
 * There is one setter for each column property the getters report. Columns are addressed by the
 * same 1-based index that ResultSetMetaData uses.
 */
package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public interface jdbc20IRowSetMetaData extends ResultSetMetaData
{
	public void setAutoIncrement(int column, boolean property) throws SQLException;

	public void setCaseSensitive(int column, boolean property) throws SQLException;

	public void setCurrency(int column, boolean property) throws SQLException;

	public void setSearchable(int column, boolean property) throws SQLException;

	public void setCatalogName(int column, String catalogName) throws SQLException;

	/**
	 * Sets how many columns the metadata describes.
	 */
	public void setColumnCount(int columnCount) throws SQLException;

	public void setColumnDisplaySize(int columnIndex, int size) throws SQLException;

	public void setColumnLabel(int columnIndex, String label) throws SQLException;

	public void setColumnName(int columnIndex, String columnName) throws SQLException;

	/**
	 * SQLType is a java.sql.Types code, the value getColumnType later reports.
	 */
	public void setColumnType(int columnIndex, int SQLType) throws SQLException;

	public void setColumnTypeName(int columnIndex, String SQLTypeName) throws SQLException;

	/**
	 * Takes the ResultSetMetaData nullability constants: columnNoNulls, columnNullable or
	 * columnNullableUnknown.
	 */
	public void setNullable(int columnIndex, int nullable) throws SQLException;

	public void setPrecision(int columnIndex, int precision) throws SQLException;

	public void setScale(int columnIndex, int scale) throws SQLException;

	public void setSchemaName(int columnIndex, String schemaName) throws SQLException;

	public void setSigned(int columnIndex, boolean property) throws SQLException;

	public void setTableName(int columnIndex, String tableName) throws SQLException;
}
