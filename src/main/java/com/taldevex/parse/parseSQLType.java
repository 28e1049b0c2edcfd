package com.taldevex.parse;

public class parseSQLType
{
	public static void addCommand(int term1, Object compilerFactory)
	{
		throw new UnsupportedOperationException("GAP-TODO parseSQLType.addCommand");
	}

	public static void addCommand(int term1, int term2, Object compilerFactory)
	{
		throw new UnsupportedOperationException("GAP-TODO parseSQLType.addCommand");
	}
}
