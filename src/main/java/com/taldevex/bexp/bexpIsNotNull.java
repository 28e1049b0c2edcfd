package com.taldevex.bexp;

/** The 'IS NOT NULL' predicate (relational code 10). */
public class bexpIsNotNull extends bexpPredicate
{
	public bexpIsNotNull()
	{
		super(10);
	}
}
