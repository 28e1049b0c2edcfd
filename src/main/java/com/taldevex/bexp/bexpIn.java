package com.taldevex.bexp;

import com.taldevex.exp.expOperator;

public class bexpIn extends expOperator implements bexpInterface
{
	public bexpInterface not()
	{
		throw new UnsupportedOperationException("GAP-TODO bexpIn.not");
	}
}
