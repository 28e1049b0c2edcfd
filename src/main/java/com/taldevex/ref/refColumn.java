package com.taldevex.ref;

import com.taldevex.def.defColumn;

public class refColumn
{
	public defColumn getRefDefColumn()
	{
		throw new UnsupportedOperationException("GAP-TODO refColumn.getRefDefColumn");
	}
}
