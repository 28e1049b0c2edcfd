package com.taldevex.bexp;

/** The '>=' predicate (relational code 3). */
public class bexpGreaterThanOrEquals extends bexpPredicate
{
	public bexpGreaterThanOrEquals()
	{
		super(3);
	}
}
