package com.taldevex.bexp;

/** The '=' predicate (relational code 1). */
public class bexpEquals extends bexpPredicate
{
	public bexpEquals()
	{
		super(1);
	}
}
