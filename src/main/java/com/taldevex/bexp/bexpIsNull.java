package com.taldevex.bexp;

/** The 'IS NULL' predicate (relational code 9). */
public class bexpIsNull extends bexpPredicate
{
	public bexpIsNull()
	{
		super(9);
	}
}
