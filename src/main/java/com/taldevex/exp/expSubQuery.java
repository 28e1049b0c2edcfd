package com.taldevex.exp;

import com.taldevex.qexp.qexpQueryTop;

public class expSubQuery extends expOperator
{
	public qexpQueryTop getQueryTop()
	{
		throw new UnsupportedOperationException("GAP-TODO expSubQuery.getQueryTop");
	}

	public void setEvalAlways(boolean evalAlways)
	{
		throw new UnsupportedOperationException("GAP-TODO expSubQuery.setEvalAlways");
	}
}
