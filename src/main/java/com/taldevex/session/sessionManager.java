package com.taldevex.session;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.syscat.syscatUsers;

/**
 * Opens sessions on databases. One database is open per JVM at a time; it closes when its last
 * session does. A connection without a user is the default user PUBLIC, password PUBLIC.
 */
public class sessionManager
{
	public static final String DEFAULT_USER = "PUBLIC", DEFAULT_PASSWORD = "PUBLIC";
	private static final sessionManager m_Manager = new sessionManager();

	private boolean m_Embedded;
	private int m_Sessions;

	public static sessionManager getSessionManager()
	{
		return m_Manager;
	}

	public void setNewEmbeddedFlag(boolean embedded)
	{
		m_Embedded = embedded;
	}

	public void printErrorInfo(String message)
	{
		System.err.println(message);
	}

	/**
	 * A session on the named database as the user; creates the database on first use with the user
	 * as its owner. A wrong password or an unknown user fails.
	 */
	public synchronized sessionSession openSession(String dbName, String user, String password) throws dbexcpException
	{
		user = user == null ? DEFAULT_USER : user.toUpperCase();
		password = password == null ? DEFAULT_PASSWORD : password;
		cacheManager cm = cacheManager.getCacheManager();
		if (cm.getCurrentDatabase() != null && !cm.getCurrentDatabase().equals(dbName))
		{
			if (m_Sessions > 0)
				throw new dbexcpException(86038, cm.getCurrentDatabase());
			cm.close();
		}
		sessionSession s = new sessionSession(user);
		if (cm.getCurrentDatabase() == null)
		{
			s.getTransaction();
			boolean made = cm.open(dbName, true);
			if (made)
			{
				fileIdMapManager.getFileIdMapManager().addDefaultPageSizeToCatalog();
				syscatUsers u = new syscatUsers();
				u.putUserName(user);
				u.putPassword(password);
				u.putAdmin(true);
				u.insertRow();
				s.commit();
			}
			else
				fileIdMapManager.getFileIdMapManager().initialize();
		}
		s.getTransaction();
		collxnVector users = new syscatUsers().selectRowArray(user);
		if (users.size() == 0 || !password.equals(((syscatUsers) users.elementAt(0)).getPassword()))
		{
			s.rollback();
			if (m_Sessions == 0)
				cm.close();
			throw new dbexcpException(users.size() == 0 ? 15022 : 15095, user);
		}
		m_Sessions++;
		return s;
	}

	/** A session ended; the last one closes the database. */
	synchronized void sessionClosed() throws dbexcpException
	{
		if (--m_Sessions == 0)
			cacheManager.getCacheManager().close();
	}
}
