package com.taldevex.bexp;

import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;

public class bexpInExp extends expOperator implements bexpInterface
{
	public bexpInterface not()
	{
		throw new UnsupportedOperationException("GAP-TODO bexpInExp.not");
	}

	public void setOperandArray(expInterface[] operands)
	{
		throw new UnsupportedOperationException("GAP-TODO bexpInExp.setOperandArray");
	}

	public void setNumberOfOperands(int count)
	{
		throw new UnsupportedOperationException("GAP-TODO bexpInExp.setNumberOfOperands");
	}
}
