package com.taldevex.set;

public class setJoin
{
	public setInterface getJoinSet()
	{
		throw new UnsupportedOperationException("GAP-TODO setJoin.getJoinSet");
	}
}
