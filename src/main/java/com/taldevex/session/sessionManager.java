package com.taldevex.session;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.file.fileGenericFile;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.transxn.transxnBase;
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
		sessionSession s = new sessionSession(user == null ? DEFAULT_USER : user.toUpperCase());
		attach(s, dbName, user, password);
		return s;
	}

	/** Opens (or makes) the database for a session, as the user (86038 while another database has sessions). */
	private void attach(sessionSession s, String dbName, String user, String password) throws dbexcpException
	{
		user = user == null ? DEFAULT_USER : user.toUpperCase();
		password = password == null ? DEFAULT_PASSWORD : password;
		if (dbgaProperties.getPropertiesMaxConnections() > 0 && m_Sessions >= dbgaProperties.getPropertiesMaxConnections())
			throw new dbexcpException(dbexcpConstants.dbexcpConnectionRejected, "" + m_Sessions);
		cacheManager cm = cacheManager.getCacheManager();
		if (cm.getCurrentDatabase() != null && !cm.getCurrentDatabase().equals(dbName))
		{
			if (m_Sessions > 0)
				throw new dbexcpException(dbexcpConstants.dbexcpAnotherDatabaseAlreadyOpen, cm.getCurrentDatabase());
			cm.close();
		}
		if (cm.getCurrentDatabase() == null)
		{
			s.getTransaction();
			if (cm.open(dbName, true))
				bootstrap(s, user, password);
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
			throw new dbexcpException(users.size() == 0 ? dbexcpConstants.dbexcpUserNotFound : dbexcpConstants.dbexcpInvalidPassword, user);
		}
		s.setUser(user, password);
		m_Sessions++;
	}

	/** The catalog of a new database: its page size and its owner, who administers it. */
	private static void bootstrap(sessionSession s, String user, String password) throws dbexcpException
	{
		fileIdMapManager.getFileIdMapManager().addDefaultPageSizeToCatalog();
		syscatUsers u = new syscatUsers();
		u.putUserName(user);
		u.putPassword(password);
		u.putAdmin(true);
		u.insertRow();
		s.commit();
	}

	/** A database name from SQL (upper-cased) as its files spell it, whatever the case. */
	private static String fileName(String name)
	{
		for (java.io.File f : fileGenericFile.getHomeDir().listFiles())
			if (f.getName().equalsIgnoreCase(name + ".dbn"))
				return f.getName().substring(0, f.getName().length() - 4);
		return name;
	}

	/** CONNECT TO: moves a session to a database (86038 while its database has other sessions). */
	synchronized void move(sessionSession s, String dbName, String user, String password) throws dbexcpException
	{
		dbName = fileName(dbName);
		cacheManager cm = cacheManager.getCacheManager();
		boolean other = !dbName.equals(cm.getCurrentDatabase());
		if (other && m_Sessions > 1)
			throw new dbexcpException(dbexcpConstants.dbexcpAnotherDatabaseAlreadyOpen, cm.getCurrentDatabase());
		if (other && !cacheManager.exists(dbName))
			throw new dbexcpException(dbexcpConstants.dbexcpDatabaseNotFound, dbName);
		s.rollback();
		m_Sessions--;
		s.m_Closed = true;
		if (other)
			cm.close();
		attach(s, dbName, user, password);
	}

	/** CREATE DATABASE: makes a new database owned by the user; the open database stays open. */
	public synchronized void createDatabase(String name, String user, String password) throws dbexcpException
	{
		if (cacheManager.exists(fileName(name)))
			throw new dbexcpException(dbexcpConstants.dbexcpCacheDatabaseAlreadyExists, name);
		cacheManager cm = cacheManager.getCacheManager();
		transxnBase outer = transxnBase.current();
		Object open = cm.suspend();
		try
		{
			sessionSession s = new sessionSession(user);
			s.getTransaction();
			cm.open(name, true);
			bootstrap(s, user, password);
			cm.close();
		}
		finally
		{
			transxnBase.setCurrent(outer);
			cm.resume(open);
		}
	}

	/**
	 * DROP DATABASE: removes a database's files (15033 for the open one, 15021 when there is none,
	 * 2014 while another program has it open).
	 */
	public synchronized void dropDatabase(String name) throws dbexcpException
	{
		name = fileName(name);
		if (name.equals(cacheManager.getCacheManager().getCurrentDatabase()))
			throw new dbexcpException(dbexcpConstants.dbexcpCreateOpenDatabase, name);
		if (!cacheManager.exists(name))
			throw new dbexcpException(dbexcpConstants.dbexcpDatabaseNotFound, name);
		try (java.nio.channels.FileChannel c = new java.io.RandomAccessFile(fileDatabaseFile.constructDatabaseLockFile(name), "rw").getChannel();
			java.nio.channels.FileLock l = c.tryLock())
		{
			if (l == null)
				throw new dbexcpException(dbexcpConstants.dbexcpLockedByAnotherProcess, name);
			for (java.io.File f : fileGenericFile.getHomeDir().listFiles())
				if (f.getName().startsWith(name + ".") || f.getName().startsWith(name + "$"))
					f.delete();
		}
		catch (java.io.IOException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
		}
	}

	/** A session ended; the last one closes the database. */
	synchronized void sessionClosed() throws dbexcpException
	{
		if (--m_Sessions == 0)
			cacheManager.getCacheManager().close();
	}
}
