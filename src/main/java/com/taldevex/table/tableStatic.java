package com.taldevex.table;

public class tableStatic
{
	public static int findFieldSizeToFitPage(int pageSizeInK)
	{
		throw new UnsupportedOperationException("GAP-TODO tableStatic.findFieldSizeToFitPage");
	}
}
