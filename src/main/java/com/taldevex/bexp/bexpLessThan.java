package com.taldevex.bexp;

/** The '<' predicate (relational code 4). */
public class bexpLessThan extends bexpPredicate
{
	public bexpLessThan()
	{
		super(4);
	}
}
