/*
 * Holds one column's metadata as plain fields that jdbcTmpResultSetMetaData fills and reads
 * directly; the setters only assign.
 */
package com.taldevex.jdbc;

/** One column's description in a jdbcTmpResultSetMetaData. */
public class jdbcTmpColumn
{
	/**
	 * The strings start empty rather than null, which lets getColumnLabel fall back to the column
	 * name.
	 */
	String m_CatalogName = "", m_SchemaName = "", m_TableName = "", m_ColumnName = "", m_ColumnLabel = "", m_TypeName = "";
	/**
	 * Nullability starts as unknown rather than 0, which in ResultSetMetaData means no nulls.
	 */
	int m_DisplaySize, m_Type, m_Nullable = java.sql.ResultSetMetaData.columnNullableUnknown, m_Precision, m_Scale;
	boolean m_Signed, m_AutoIncrement;

	public void setCatalogName(String catalogName)
	{
		m_CatalogName = catalogName;
	}

	public void setColumnDisplaySize(int size)
	{
		m_DisplaySize = size;
	}

	public void setColumnLabel(String label)
	{
		m_ColumnLabel = label;
	}

	public void setColumnName(String columnName)
	{
		m_ColumnName = columnName;
	}

	public void setColumnType(int sqlType)
	{
		m_Type = sqlType;
	}

	public void setColumnTypeName(String typeName)
	{
		m_TypeName = typeName;
	}

	public void setNullable(int nullable)
	{
		m_Nullable = nullable;
	}

	public void setPrecision(int precision)
	{
		m_Precision = precision;
	}

	public void setScale(int scale)
	{
		m_Scale = scale;
	}

	public void setSchemaName(String schemaName)
	{
		m_SchemaName = schemaName;
	}

	public void setSigned(boolean signed)
	{
		m_Signed = signed;
	}

	public void setTableName(String tableName)
	{
		m_TableName = tableName;
	}
}
