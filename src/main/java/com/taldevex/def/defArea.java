package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;

public class defArea
{
	public collxnVector getColExpVector()
	{
		throw new UnsupportedOperationException("GAP-TODO defArea.getColExpVector");
	}

	public collxnVector getTableRefVector()
	{
		throw new UnsupportedOperationException("GAP-TODO defArea.getTableRefVector");
	}

	public void addColumnExpression(expColumn column) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO defArea.addColumnExpression");
	}
}
