package com.taldevex.session;

public class sessionManager
{
	public static sessionManager getSessionManager()
	{
		throw new UnsupportedOperationException("GAP-TODO sessionManager.getSessionManager");
	}

	public void setNewEmbeddedFlag(boolean embedded)
	{
		throw new UnsupportedOperationException("GAP-TODO sessionManager.setNewEmbeddedFlag");
	}

	public void printErrorInfo(String message)
	{
		throw new UnsupportedOperationException("GAP-TODO sessionManager.printErrorInfo");
	}
}
