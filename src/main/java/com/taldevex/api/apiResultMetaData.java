package com.taldevex.api;

public class apiResultMetaData
{
	public apiResultMetaData(String catalogName, String schemaName, String tableName, String columnName, String columnLabel, int displaySize, int unknownFlag, int columnType, String columnTypeName, int precision, int scale, int nullable, boolean flagA, boolean isIdentity)
	{
		throw new UnsupportedOperationException("GAP-TODO apiResultMetaData.apiResultMetaData");
	}
}
