/*
 * Holds the description of one result column as public final fields that callers read directly.
 * The constructor sets each field once from the argument of the matching name, so an instance
 * never changes after it is made.
 */
package com.taldevex.api;

/** Describes one column of a result: names, display size, type, precision, scale, nullability. */
public class apiResultMetaData
{
	public final String m_CatalogName, m_SchemaName, m_TableName, m_ColumnName, m_ColumnLabel, m_ColumnTypeName;
	public final int m_DisplaySize, m_ColumnType, m_Precision, m_Scale, m_Nullable;
	public final boolean m_Identity;

	public apiResultMetaData(String catalogName, String schemaName, String tableName, String columnName, String columnLabel, int displaySize, int unknownFlag, int columnType, String columnTypeName, int precision, int scale, int nullable, boolean flagA, boolean isIdentity)
	{
		m_CatalogName = catalogName;
		m_SchemaName = schemaName;
		m_TableName = tableName;
		m_ColumnName = columnName;
		m_ColumnLabel = columnLabel;
		m_DisplaySize = displaySize;
		m_ColumnType = columnType;
		m_ColumnTypeName = columnTypeName;
		m_Precision = precision;
		m_Scale = scale;
		m_Nullable = nullable;
		m_Identity = isIdentity;
	}
}
