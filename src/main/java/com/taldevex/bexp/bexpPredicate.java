package com.taldevex.bexp;

import com.taldevex.exp.expOperator;

public abstract class bexpPredicate extends expOperator implements bexpInterface
{
	public int getRelationalOperator()
	{
		throw new UnsupportedOperationException("GAP-TODO bexpPredicate.getRelationalOperator");
	}

	public int getComplimentOperator()
	{
		throw new UnsupportedOperationException("GAP-TODO bexpPredicate.getComplimentOperator");
	}

	public bexpInterface not()
	{
		throw new UnsupportedOperationException("GAP-TODO bexpPredicate.not");
	}
}
