package com.taldevex.bexp;

/** The '>' predicate (relational code 2). */
public class bexpGreaterThan extends bexpPredicate
{
	public bexpGreaterThan()
	{
		super(2);
	}
}
