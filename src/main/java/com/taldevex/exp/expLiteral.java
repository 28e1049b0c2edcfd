package com.taldevex.exp;

import com.taldevex.dt.dtInterface;

public class expLiteral extends expBase
{
	public expLiteral(dtInterface data)
	{
		throw new UnsupportedOperationException("GAP-TODO expLiteral.expLiteral");
	}
}
