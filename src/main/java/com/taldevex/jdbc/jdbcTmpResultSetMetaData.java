/*
 * Implements ResultSetMetaData over an in-memory list of column descriptions. The list is filled
 * either column by column through addBlankColumn or by copying another ResultSetMetaData. Getters
 * for stored values go through col, which rejects an index outside 1 to the column count with
 * SQLState 07009. Capability questions such as writability or searchability get fixed answers.
 */
package com.taldevex.jdbc;

import com.taldevex.dt.dtValue;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/** ResultSetMetaData kept in memory, column by column (indexes from 1, as in JDBC). */
public class jdbcTmpResultSetMetaData implements ResultSetMetaData
{
	/**
	 * Column n is stored at position n - 1; getColumnCount is the list's size, padding columns
	 * included.
	 */
	private final Vector<jdbcTmpColumn> m_Columns = new Vector<jdbcTmpColumn>();

	public jdbcTmpResultSetMetaData() throws SQLException
	{
	}

	/** A copy of rsmd's columns. */
	public jdbcTmpResultSetMetaData(ResultSetMetaData rsmd) throws SQLException
	{
		// Copies each getter's answer field by field, so later changes to the source are not seen
		// here.
		for (int i = 1; i <= rsmd.getColumnCount(); i++)
		{
			jdbcTmpColumn c = addBlankColumn(i);
			c.m_CatalogName = rsmd.getCatalogName(i);
			c.m_SchemaName = rsmd.getSchemaName(i);
			c.m_TableName = rsmd.getTableName(i);
			c.m_ColumnName = rsmd.getColumnName(i);
			c.m_ColumnLabel = rsmd.getColumnLabel(i);
			c.m_TypeName = rsmd.getColumnTypeName(i);
			c.m_DisplaySize = rsmd.getColumnDisplaySize(i);
			c.m_Type = rsmd.getColumnType(i);
			c.m_Nullable = rsmd.isNullable(i);
			c.m_Precision = rsmd.getPrecision(i);
			c.m_Scale = rsmd.getScale(i);
			c.m_Signed = rsmd.isSigned(i);
			c.m_AutoIncrement = rsmd.isAutoIncrement(i);
		}
	}

	/** @return the column, or null when there is none at that index */
	public jdbcTmpColumn getColumn(int column)
	{
		// Out-of-range indexes, including 0 and negatives, give null rather than an exception; col
		// turns that null into an SQLException.
		return column >= 1 && column <= m_Columns.size() ? m_Columns.get(column - 1) : null;
	}

	/** Puts a blank column at the index, making the columns before it as needed. */
	public jdbcTmpColumn addBlankColumn(int column)
	{
		// Pads with blank columns up to the index, then replaces the column at the index with a
		// fresh one: on an empty list, addBlankColumn(3) adds three columns and swaps out the
		// third. An existing column at that index is discarded, and the index must be at least 1.
		while (m_Columns.size() < column)
			m_Columns.add(new jdbcTmpColumn());
		jdbcTmpColumn c = new jdbcTmpColumn();
		m_Columns.set(column - 1, c);
		return c;
	}

	private jdbcTmpColumn col(int column) throws SQLException
	{
		jdbcTmpColumn c = getColumn(column);
		if (c == null)
			throw new SQLException("no column " + column, "07009");
		return c;
	}

	public String getCatalogName(int column) throws SQLException
	{
		return col(column).m_CatalogName;
	}

	public String getColumnClassName(int column) throws SQLException
	{
		// Maps the stored java.sql.Types code to the class name reported for the column;
		// dtValue.CLOB is treated like CLOB, and any unmapped code gives java.lang.Object.
		switch (col(column).m_Type)
		{
			case java.sql.Types.SMALLINT: return "java.lang.Short";
			case java.sql.Types.INTEGER: return "java.lang.Integer";
			case java.sql.Types.BIGINT: return "java.lang.Long";
			case java.sql.Types.DECIMAL: case java.sql.Types.NUMERIC: return "java.math.BigDecimal";
			case java.sql.Types.REAL: return "java.lang.Float";
			case java.sql.Types.FLOAT: case java.sql.Types.DOUBLE: return "java.lang.Double";
			case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: return "java.lang.String";
			case java.sql.Types.DATE: return "java.sql.Date";
			case java.sql.Types.TIME: return "java.sql.Time";
			case java.sql.Types.TIMESTAMP: return "java.sql.Timestamp";
			case java.sql.Types.BOOLEAN: return "java.lang.Boolean";
			case java.sql.Types.BLOB: return "java.sql.Blob";
			case java.sql.Types.CLOB: case dtValue.CLOB: return "java.sql.Clob";
		}
		return "java.lang.Object";
	}

	public int getColumnCount() throws SQLException
	{
		return m_Columns.size();
	}

	public int getColumnDisplaySize(int column) throws SQLException
	{
		return col(column).m_DisplaySize;
	}

	public String getColumnLabel(int column) throws SQLException
	{
		jdbcTmpColumn c = col(column);
		// An empty label means none was given, so the column name is reported instead: label ""
		// and name "ID" give "ID".
		return c.m_ColumnLabel.isEmpty() ? c.m_ColumnName : c.m_ColumnLabel;
	}

	public String getColumnName(int column) throws SQLException
	{
		return col(column).m_ColumnName;
	}

	public int getColumnType(int column) throws SQLException
	{
		return col(column).m_Type;
	}

	public String getColumnTypeName(int column) throws SQLException
	{
		return col(column).m_TypeName;
	}

	public int getPrecision(int column) throws SQLException
	{
		return col(column).m_Precision;
	}

	public int getScale(int column) throws SQLException
	{
		return col(column).m_Scale;
	}

	public String getSchemaName(int column) throws SQLException
	{
		return col(column).m_SchemaName;
	}

	public String getTableName(int column) throws SQLException
	{
		return col(column).m_TableName;
	}

	public boolean isAutoIncrement(int column) throws SQLException
	{
		return col(column).m_AutoIncrement;
	}

	/**
	 * These capability answers are the same for every column and do not check the index, so even a
	 * missing column gets an answer.
	 */
	public boolean isCaseSensitive(int column) throws SQLException
	{
		return true;
	}

	public boolean isCurrency(int column) throws SQLException
	{
		return false;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException
	{
		return false;
	}

	public int isNullable(int column) throws SQLException
	{
		return col(column).m_Nullable;
	}

	public boolean isReadOnly(int column) throws SQLException
	{
		return true;
	}

	public boolean isSearchable(int column) throws SQLException
	{
		return true;
	}

	public boolean isSigned(int column) throws SQLException
	{
		return col(column).m_Signed;
	}

	public boolean isWritable(int column) throws SQLException
	{
		return false;
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Only an interface or class this object already is can be unwrapped; anything else raises
		// an SQLException.
		if (!iface.isInstance(this))
			throw new SQLException("not a " + iface.getName());
		return iface.cast(this);
	}
}
