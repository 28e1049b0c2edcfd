package com.taldevex.recovery;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

/** Undo of the running statement of this thread's transaction. */
public class recoveryManager
{
	private static final recoveryManager m_Manager = new recoveryManager();

	public static recoveryManager getRecoveryManager()
	{
		return m_Manager;
	}

	public void rollbackStmt() throws dbexcpException
	{
		transxnBase.current().rollbackStmt();
	}
}
