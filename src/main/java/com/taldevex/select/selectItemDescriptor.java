package com.taldevex.select;

import com.taldevex.def.defColumn;

public class selectItemDescriptor
{
	public static int columnDisplaySize(defColumn column, Object unknownSecondArg)
	{
		throw new UnsupportedOperationException("GAP-TODO selectItemDescriptor.columnDisplaySize");
	}

	public static String columnTypeName(int columnType)
	{
		throw new UnsupportedOperationException("GAP-TODO selectItemDescriptor.columnTypeName");
	}
}
