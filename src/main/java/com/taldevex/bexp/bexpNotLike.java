package com.taldevex.bexp;

import com.taldevex.exp.expInterface;

public class bexpNotLike
{
	public void setEscape(expInterface escape)
	{
		throw new UnsupportedOperationException("GAP-TODO bexpNotLike.setEscape");
	}
}
