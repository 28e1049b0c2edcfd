package com.taldevex.exp;

public class expOperator extends expBase
{
	public void addOperand(expInterface operand)
	{
		throw new UnsupportedOperationException("GAP-TODO expOperator.addOperand");
	}

	public expInterface getOperand(int index)
	{
		throw new UnsupportedOperationException("GAP-TODO expOperator.getOperand");
	}
}
