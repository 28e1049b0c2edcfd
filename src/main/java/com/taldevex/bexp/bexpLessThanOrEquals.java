package com.taldevex.bexp;

/** The '<=' predicate (relational code 5). */
public class bexpLessThanOrEquals extends bexpPredicate
{
	public bexpLessThanOrEquals()
	{
		super(5);
	}
}
