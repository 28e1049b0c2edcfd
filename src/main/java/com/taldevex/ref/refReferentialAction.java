package com.taldevex.ref;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.set.setInterface;

public class refReferentialAction
{
	public int getAction()
	{
		throw new UnsupportedOperationException("GAP-TODO refReferentialAction.getAction");
	}

	public setInterface getVerifySet() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO refReferentialAction.getVerifySet");
	}

	public refTable getParentRefTable()
	{
		throw new UnsupportedOperationException("GAP-TODO refReferentialAction.getParentRefTable");
	}

	public refTable getChildRefTable()
	{
		throw new UnsupportedOperationException("GAP-TODO refReferentialAction.getChildRefTable");
	}
}
