package com.taldevex.dbga;

/**
 * The engine's settings. Each has a default here and is overridden by the Java system property of
 * the same name (for example -Ddb.lockTimeout=5), read when the setting is asked for.
 */
public class dbgaProperties
{
	private static Integer m_MaxConnections;

	private static String get(String name, String def)
	{
		return System.getProperty(name, def);
	}

	private static int getInt(String name, int def)
	{
		return Integer.parseInt(get(name, "" + def).trim());
	}

	/** db.home: the directory that holds the database files */
	public static String getPropertiesHomeDir()
	{
		return get("db.home", ".");
	}

	/** db.pageSize: the page size in KB of a new database */
	public static int getPropertiesPageSize()
	{
		return getInt("db.pageSize", 4);
	}

	/** db.maxConnections: 0 for no limit */
	public static int getPropertiesMaxConnections()
	{
		return m_MaxConnections != null ? m_MaxConnections : getInt("db.maxConnections", 0);
	}

	public static void setPropertiesMaxConnections(int max)
	{
		m_MaxConnections = max;
	}

	/** db.cryptoKey: the key the page cipher is made from */
	public static String getPropertiesKeyDatabaseEncryption()
	{
		return get("db.cryptoKey", "");
	}

	/** db.cryptoAlgorithm: a javax.crypto block cipher name, or &lt;none&gt; */
	public static String getPropertiesDatabaseCryptoAlgorithm()
	{
		return get("db.cryptoAlgorithm", "<none>");
	}

	/** db.streamCheck: verify the stored length of a LOB stream */
	public static boolean getPropertiesStreamCheckEnabled()
	{
		return Boolean.parseBoolean(get("db.streamCheck", "false"));
	}

	/** db.lockCount: row locks a transaction takes before they escalate to a table lock */
	public static int getPropertyLockCount()
	{
		return getInt("db.lockCount", 1000);
	}

	/** db.lockTimeout: seconds a lock request waits */
	public static int getPropertyLockTimeout()
	{
		return getInt("db.lockTimeout", 60);
	}
}
