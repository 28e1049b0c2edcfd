package com.taldevex.bexp;

import com.taldevex.exp.expInterface;

public class bexpLike extends bexpPredicate
{
	public void setEscape(expInterface escape)
	{
		throw new UnsupportedOperationException("GAP-TODO bexpLike.setEscape");
	}

	public expInterface getEscape()
	{
		throw new UnsupportedOperationException("GAP-TODO bexpLike.getEscape");
	}
}
