package com.taldevex.backup;

/** Tells whether an online backup runs; this engine has no online backup, so none ever does. */
public class backupManager
{
	private static final backupManager m_Manager = new backupManager();

	public static backupManager getBackupManager()
	{
		return m_Manager;
	}

	public boolean backupInProgress()
	{
		return false;
	}
}
