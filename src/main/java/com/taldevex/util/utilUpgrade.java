package com.taldevex.util;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

/** Runs an upgrade's catalog changes on the open database in a transaction of their own. */
public class utilUpgrade
{
	private final String m_Database;
	private transxnBase m_Txn, m_Outer;

	public utilUpgrade(String dbName)
	{
		m_Database = dbName;
	}

	/** Begins the upgrade's transaction; the database must be the open one (15021 none open, 86038 another). */
	public void start() throws dbexcpException
	{
		String open = cacheManager.getCacheManager().getCurrentDatabase();
		if (!m_Database.equals(open))
			throw new dbexcpException(open == null ? dbexcpConstants.dbexcpDatabaseNotFound : dbexcpConstants.dbexcpAnotherDatabaseAlreadyOpen, m_Database);
		m_Outer = transxnBase.current();
		m_Txn = new transxnBase();
		transxnBase.setCurrent(m_Txn);
	}

	/** Commits the upgrade's changes and gives the thread its transaction back. */
	public void end() throws dbexcpException
	{
		try
		{
			m_Txn.commit();
		}
		finally
		{
			transxnBase.setCurrent(m_Outer);
		}
	}
}
