package com.taldevex.def;

import com.taldevex.parse.parseToken;

public class defColumnName
{
	public parseToken getColumnName()
	{
		throw new UnsupportedOperationException("GAP-TODO defColumnName.getColumnName");
	}
}
