package com.taldevex.bexp;

import com.taldevex.exp.expOperator;

public class bexpAnd extends expOperator implements bexpInterface
{
	public bexpInterface not()
	{
		throw new UnsupportedOperationException("GAP-TODO bexpAnd.not");
	}
}
