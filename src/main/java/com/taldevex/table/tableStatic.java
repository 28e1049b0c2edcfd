package com.taldevex.table;

public class tableStatic
{
	/** The largest field that, with its row, still fits a page of the size (a quarter page). */
	public static int findFieldSizeToFitPage(int pageSizeInK)
	{
		return pageSizeInK * 1024 / 4;
	}
}
