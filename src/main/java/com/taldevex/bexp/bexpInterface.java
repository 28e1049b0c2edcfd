package com.taldevex.bexp;

import com.taldevex.exp.expInterface;

public interface bexpInterface extends expInterface
{
	public void addOperand(expInterface operand);

	public bexpInterface not();
}
