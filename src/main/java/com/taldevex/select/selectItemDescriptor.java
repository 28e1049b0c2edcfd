/*
 * Maps java.sql.Types codes to the display widths and SQL type names used in result-column
 * metadata.
 */
package com.taldevex.select;

import com.taldevex.def.defColumn;
import com.taldevex.dt.dtValue;
import java.sql.Types;

/** Display sizes and type names of result columns. */
public class selectItemDescriptor
{
	/**
	 * Takes the width from a column definition; the second argument is not read.
	 */
	public static int columnDisplaySize(defColumn column, Object unused)
	{
		return displaySize(column.getColumnType(), column.getColumnLength(), column.getColumnScale());
	}

	public static int displaySize(int type, int length, int scale)
	{
		switch (type)
		{
			case Types.SMALLINT: return 6;
			case Types.INTEGER: return 11;
			case Types.BIGINT: return 20;
			// The width is precision plus 2, with precision 0 taken as 20, so DECIMAL(10,2) gives
			// 12 and unsized gives 22.
			case Types.DECIMAL: case Types.NUMERIC: return (length == 0 ? 20 : length) + 2;
			case Types.REAL: return 13;
			case Types.FLOAT: case Types.DOUBLE: return 22;
			case Types.DATE: return 10;
			case Types.TIME: return 8;
			case Types.TIMESTAMP: return 26;
			case Types.BOOLEAN: return 5;
		}
		// Any other type shows its length, or 128 when the length is 0.
		return length == 0 ? 128 : length;
	}

	public static String columnTypeName(int columnType)
	{
		switch (columnType)
		{
			case Types.SMALLINT: return "SMALLINT";
			case Types.INTEGER: return "INTEGER";
			case Types.BIGINT: return "BIGINT";
			case Types.DECIMAL: return "DECIMAL";
			case Types.NUMERIC: return "NUMERIC";
			case Types.REAL: return "REAL";
			case Types.FLOAT: return "FLOAT";
			case Types.DOUBLE: return "DOUBLE";
			case Types.CHAR: return "CHARACTER";
			case Types.DATE: return "DATE";
			case Types.TIME: return "TIME";
			case Types.TIMESTAMP: return "TIMESTAMP";
			case Types.BOOLEAN: return "BOOLEAN";
			case Types.BLOB: return "BLOB";
			// The engine's own CLOB code and the JDBC code both give CLOB.
			case Types.CLOB: case dtValue.CLOB: return "CLOB";
			case Types.NULL: return "NULL";
		}
		// Any code not listed above is named VARCHAR.
		return "VARCHAR";
	}
}
