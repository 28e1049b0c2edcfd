package com.taldevex.bexp;

/** The '<>' predicate (relational code 6). */
public class bexpNotEquals extends bexpPredicate
{
	public bexpNotEquals()
	{
		super(6);
	}
}
