package com.taldevex.view;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class viewComposer
{
	public collxnVector getComposableViewRefs()
	{
		throw new UnsupportedOperationException("GAP-TODO viewComposer.getComposableViewRefs");
	}

	public void viewComposeInsert() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO viewComposer.viewComposeInsert");
	}
}
