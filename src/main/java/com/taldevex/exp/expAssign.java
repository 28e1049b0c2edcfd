package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

public class expAssign
{
	public void evaluate() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expAssign.evaluate");
	}

	public expInterface getTargetOperand()
	{
		throw new UnsupportedOperationException("GAP-TODO expAssign.getTargetOperand");
	}

	public bufferRange getResultBuffer()
	{
		throw new UnsupportedOperationException("GAP-TODO expAssign.getResultBuffer");
	}

	public int getColumnId()
	{
		throw new UnsupportedOperationException("GAP-TODO expAssign.getColumnId");
	}

	public boolean getIndexToDataFlag()
	{
		throw new UnsupportedOperationException("GAP-TODO expAssign.getIndexToDataFlag");
	}

	public dtInterface getData() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expAssign.getData");
	}
}
