package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

public interface expInterface
{
	public dtInterface getData() throws dbexcpException;

	public void setEvaluate(boolean evaluate);
}
