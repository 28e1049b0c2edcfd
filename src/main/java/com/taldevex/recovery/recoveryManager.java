package com.taldevex.recovery;

import com.taldevex.dbexcp.dbexcpException;

public class recoveryManager
{
	public static recoveryManager getRecoveryManager()
	{
		throw new UnsupportedOperationException("GAP-TODO recoveryManager.getRecoveryManager");
	}

	public void rollbackStmt() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO recoveryManager.rollbackStmt");
	}
}
