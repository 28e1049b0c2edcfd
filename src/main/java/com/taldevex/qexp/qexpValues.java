package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class qexpValues
{
	public collxnIEnumerator getSetEnum() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO qexpValues.getSetEnum");
	}

	public collxnVector getRows()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpValues.getRows");
	}

	public int getNumberOfRows()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpValues.getNumberOfRows");
	}
}
