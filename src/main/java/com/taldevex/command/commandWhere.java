package com.taldevex.command;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;

public class commandWhere
{
	public void setBooleanExp(bexpInterface exp) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandWhere.setBooleanExp");
	}

	public void addBooleanExpression(expInterface exp)
	{
		throw new UnsupportedOperationException("GAP-TODO commandWhere.addBooleanExpression");
	}

	public collxnIEnumerator elements()
	{
		throw new UnsupportedOperationException("GAP-TODO commandWhere.elements");
	}

	public boolean isTrue() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandWhere.isTrue");
	}
}
