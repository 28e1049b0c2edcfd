package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;

public class qexpOrderBy
{
	public collxnVector getOrderByExprs()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpOrderBy.getOrderByExprs");
	}
}
