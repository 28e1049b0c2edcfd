package com.taldevex.bexp;

import com.taldevex.exp.expInterface;

/** A boolean expression: its data is a BOOLEAN value, NULL for unknown. */
public interface bexpInterface extends expInterface
{
	public void addOperand(expInterface operand);

	/** The negation of this expression. */
	public bexpInterface not();
}
