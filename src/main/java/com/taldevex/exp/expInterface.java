package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

/** A node of an expression tree; getData evaluates it on the current rows. */
public interface expInterface
{
	public dtInterface getData() throws dbexcpException;

	public void setEvaluate(boolean evaluate);
}
