package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;

public abstract class qexpBase implements qexpInterface
{
	public collxnVector getExpressionVector()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getExpressionVector");
	}

	public collxnIEnumerator expressions()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.expressions");
	}

	public void evaluateExpressionVector() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.evaluateExpressionVector");
	}

	public int getElementCount()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getElementCount");
	}

	public expInterface getExpressionAt(int pos)
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getExpressionAt");
	}

	public boolean isTxnSerializable()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.isTxnSerializable");
	}

	public collxnVector getRefIntegrityVec()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getRefIntegrityVec");
	}

	public collxnVector getCheckConstraints()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getCheckConstraints");
	}

	public collxnVector getRIVerifyTables()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getRIVerifyTables");
	}

	public collxnVector getBTriggerConstraints()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getBTriggerConstraints");
	}

	public collxnVector getARowTriggerConstraints()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getARowTriggerConstraints");
	}

	public collxnVector getATableTriggerConstraints()
	{
		throw new UnsupportedOperationException("GAP-TODO qexpBase.getATableTriggerConstraints");
	}
}
