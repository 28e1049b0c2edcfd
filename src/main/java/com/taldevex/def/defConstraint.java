package com.taldevex.def;

import com.taldevex.parse.parseToken;

public class defConstraint
{
	public parseToken getConstraintName()
	{
		throw new UnsupportedOperationException("GAP-TODO defConstraint.getConstraintName");
	}
}
