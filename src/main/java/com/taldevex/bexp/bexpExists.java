package com.taldevex.bexp;

import com.taldevex.exp.expOperator;

public class bexpExists extends expOperator implements bexpInterface
{
	public bexpInterface not()
	{
		throw new UnsupportedOperationException("GAP-TODO bexpExists.not");
	}
}
