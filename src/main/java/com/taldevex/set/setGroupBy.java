package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpGroupBy;

public class setGroupBy implements setInterface
{
	public setGroupBy(qexpGroupBy groupBy, setInterface input)
	{
		throw new UnsupportedOperationException("GAP-TODO setGroupBy.setGroupBy");
	}

	public collxnIEnumerator rows() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO setGroupBy.rows");
	}
}
