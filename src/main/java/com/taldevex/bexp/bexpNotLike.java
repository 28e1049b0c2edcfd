package com.taldevex.bexp;

/** NOT LIKE (relational code 8), the negation of bexpLike, with its ESCAPE. */
public class bexpNotLike extends bexpLike
{
	public bexpNotLike()
	{
		super(8);
	}
}
