package com.taldevex.ref;

import com.taldevex.command.commandWhere;
import com.taldevex.def.defConstraint;

public class refCheckConstraint
{
	public commandWhere getSearchCondition()
	{
		throw new UnsupportedOperationException("GAP-TODO refCheckConstraint.getSearchCondition");
	}

	public defConstraint getRefDefConstraint()
	{
		throw new UnsupportedOperationException("GAP-TODO refCheckConstraint.getRefDefConstraint");
	}
}
