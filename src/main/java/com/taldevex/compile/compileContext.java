package com.taldevex.compile;

import com.taldevex.def.defArea;
import com.taldevex.qexp.qexpQueryBlock;

public class compileContext
{
	public Object getCommand()
	{
		throw new UnsupportedOperationException("GAP-TODO compileContext.getCommand");
	}

	public defArea getDefArea()
	{
		throw new UnsupportedOperationException("GAP-TODO compileContext.getDefArea");
	}

	public qexpQueryBlock getCurrentQueryBlock()
	{
		throw new UnsupportedOperationException("GAP-TODO compileContext.getCurrentQueryBlock");
	}
}
