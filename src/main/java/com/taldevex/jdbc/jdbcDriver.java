package com.taldevex.jdbc;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <code>jdbcDriver</code> implements the JDBC driver interface.
 * <code>RegisterDriver</code> or <code>loadClass</code> a driver from
 * the <code>PointBase</code> instance
 * you wish to connect to, then open a connection to its <code>url</code>.
 * Or use:
 * <pre>
 * String url = "jdbc:PointBase:embedded:DatabaseName";
 * java.util.Properties info = new java.util.Properties();
 * Driver driver = new com.taldevex.jdbc.jdbcEmbeddedDriver();
 * Connection conn = driver.connect(url,info);
 * </pre>
 * and have a connection.
 *
 */

public class jdbcDriver implements java.sql.Driver, jdbcInfoDriver
{
	protected Properties m_info;
	protected String m_url;
	/**
	 * This is 16 characters. acceptsURL rejects any shorter URL before tokenizing. The field is
	 * private, so jdbcEmbeddedDriver's own field of the same name does not replace it here.
	 */
	private static String m_minimumURL = "JDBC:PointBase:X";
	
	static
	{
		try
		{
			// Loading the class registers an instance, so Class.forName is enough. A failure is
			// only printed, and the class stays loaded but unregistered.
			DriverManager.registerDriver(new jdbcDriver());
		}
		catch(Exception E)
		{
			E.printStackTrace();
		}
	}

	/**
	 * No argument constructor for invocation through Class.forName()
	 */
	public jdbcDriver()
	{
	}

	/** 
	 * API com.taldevex.jdbc.jdbcDriver.connect (/)
	 * SPEC The <code>connect</code> method tries to make a database connection 
	 *		to the given URL.  The driver should return <code>null</code> if it 
	 *		realizes it is the wrong kind of driver to connect to the given URL.
	 *		This will be common, as when the JDBC driver manager is asked to
	 *		connect to a given URL it passes the URL to each loaded driver in
	 *		turn.
	 *		<p>The driver should raise a SQLException if it is the right driver
	 *		to connect to the given URL, but has trouble connecting to the
	 *		database.
	 *		<p>
	 *		The <code>java.util.Properties</code> argument can be used to pass 
	 *		arbitrary string tag/value pairs as connection arguments.
	 *		Normally at least "user" and "password" should be included.
	 * @param url the URL of the database to which to connect
	 * @param info a list of arbitrary string tag/value pairs as connection
	 *		arguments. Normally at least "user" and "password" should be included.
	 * @return a <code>Connection</code> object that represents a connection to
	 *          the URL
	 * @exception SQLException if a database access error occurs
	 */
	public java.sql.Connection connect(String url,Properties info)
		throws java.sql.SQLException
	{
		// Both are stored before the URL check, so getURL and getProperties report the last call
		// even when it returns null.
		m_url=url;
		m_info=info;
		if(!acceptsURL(url))
			return null;

		sessionManager.getSessionManager().setNewEmbeddedFlag(true);
		
		// Only a limit of exactly 1 is changed, to 0. Every other value is kept.
		if(dbgaProperties.getPropertiesMaxConnections()==1)
			dbgaProperties.setPropertiesMaxConnections(0);
		
		// info must not be null, since getProperty is called on it. A missing user or password is
		// passed on as null.
		return getConnection(
			url,
			info.getProperty("user"),
			info.getProperty("password"),
			this);
	}

	/** 
	 * API com.taldevex.jdbc.jdbcDriver.acceptsURL (/)
	 * SPEC Returns true if the driver thinks that it can open a connection
	 * to the given URL.  Typically drivers will return true if they 
	 * understand the subprotocol specified in the URL and false if
	 * they don't.
	 *
	 * @param url the URL of the database
	 * @return true if this driver can connect to the given URL
	 */
	public boolean acceptsURL(String url)
		throws java.sql.SQLException
	{
		StringTokenizer st; 

		// A null url throws NullPointerException here.
		if(url.length() < m_minimumURL.length()) return false;

		// Reject this if it's a Micro Edition jdbc url.
		if(url.startsWith("jdbc:pointbase:micro:")) return false;

		// With returnDelims true, the colons come back as tokens, so checks alternate between name
		// and ":". Example: "jdbc:PointBase:embedded:db" gives jdbc, :, PointBase, :, embedded, :,
		// db.
		st = new StringTokenizer(url, ":", true);

		if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("JDBC"))) 
		{
			if(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(":"))
			{
				if(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase" ))
				{
					if(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase(":"))
					{
						String tok;
						if(!st.hasMoreTokens()) return false;

						tok = st.nextToken().toLowerCase();

						// The "//embedded" form is accepted with no further checks.
						if(tok.startsWith("//embedded")) return true;

						// The server token must end the URL. Anything after it, even a lone ":",
						// is rejected.
						if (tok.equalsIgnoreCase(jdbcConstants.SERVER_TOKEN))
						{
							if (st.hasMoreTokens()) return false;

							return true;
						}
						else if (tok.equalsIgnoreCase(jdbcConstants.EMBEDDED_TOKEN))
						{
							// Since delimiters are tokens, a trailing ":" alone is enough, so
							// "jdbc:PointBase:embedded:" is accepted.
							if (st.hasMoreTokens())
								return true;
							else
								return false;
						}
						else if(tok.startsWith("//"))
								return false;
						else
							return true;
					}
				}
			}
		}
		
		return false;
	}

	/** 
	 * API com.taldevex.jdbc.jdbcDriver.getPropertyInfo (/)
	 * SPEC The <code>getPropertyInfo</code> method returns 
	 * an empty array.
	 * @param url the URL of the database to which to connect
	 * @param info a proposed list of tag/value pairs that will be sent on
	 *		 connect open
	 * @return an array of DriverPropertyInfo objects describing possible 
	 *		properties.  This array may be an empty array if no properties are 
	 *		required
	 */
	public java.sql.DriverPropertyInfo[] getPropertyInfo(String url,Properties info)
		throws java.sql.SQLException
	{
		return new DriverPropertyInfo[0]; // no properties needed.
	}

	/** 
	 * API com.taldevex.jdbc.jdbcDriver.getMajorVersion (/)
	 * SPEC The <code>getMajorVersion</code> method returns the driver's major
	 * version 
	 *
	 * @return 4
	 */
	public int getMajorVersion()
	{
		return jdbcConstants.majorVersion;
	}

	/** 
	 * API com.taldevex.jdbc.jdbcDriver.getMinorVersion (/)
	 * SPEC The <code>getMinorVersion</code> method returns the driver's minor
	 * version. 
	 *
	 * @return minor version
	 */
	public int getMinorVersion()
	{
		return jdbcConstants.minorVersion;
	}

	/** 
	 * API com.taldevex.jdbc.jdbcDriver.jdbcCompliant (/)
	 * SPEC Returns the value of isCompliant.
	 *
	 * @return true 
	 */
	public boolean jdbcCompliant()
	{
		return jdbcConstants.isFullyCompliant;
	}

	/** 
	 * API com.taldevex.jdbc.jdbcDriver.getConnection (/)
	 * SPEC Called by connect to allow derived classes to override the
	 * <code>jdbcConnection</code> constructor, obtain a new instance of a different
	 * class or return null to avoid further processing.
	 *
	 * @param  url the URL for the connection
	 * @param  username the username for the database
	 * @param  password the password for the database
	 * @param  driver the driver object from which m_info properties can be obtained
	 * @return a new connection instance or null if further processing is to be stopped
	 */
	public jdbcConnection getConnection(String url,String username,String password,Driver driver)
		throws java.sql.SQLException
	{
		// The URL is rewritten before the connection is built, so jdbcConnection sees the
		// normalized form.
		String modifiedURL=getModifiedUrl(url);
		return new jdbcConnection(modifiedURL,username,password,driver);
	}

	/*
	API com.taldevex.jdbc.jdbcDriver.getURL (/)
	SPEC Return the original URL for this driver.
	*/
	public String getURL()
	{
		return m_url;
	}

	/*
	API com.taldevex.jdbc.jdbcDriver.getProperties (/)
	SPEC Return the properties for this driver.
	*/
	public Properties getProperties()
	{
		return m_info;
	}


	/*
	API com.taldevex.jdbc.jdbcDriver.getModifidedURL (/)
	SPEC Use this to customize urls.
	*/
	private String getModifiedUrl(String url)
	{
		// Delimiters are not returned here, so the third token is the URL kind itself.
		StringTokenizer st = new StringTokenizer(url, ":", false);
		String toReturn=url;
		String type="";
		if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("JDBC"))) 
		{
				if(st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase" ))
				{
					if(st.hasMoreTokens())
					{
						String tok;						

						tok = st.nextToken().toLowerCase();

						if(tok.startsWith("//embedded"))
						{
							//jdbc:pointbase://embedded/
							String compat="jdbc:PointBase://embedded/";
							String newStyle="jdbc:PointBase:";
							url.substring(compat.length());
							toReturn=newStyle+url.substring(compat.length());
						}
						else if(tok.equalsIgnoreCase("embedded"))
						{
							//JDBC:PointBase:embedded:
							String compat="JDBC:PointBase:embedded:";
							String newStyle="jdbc:PointBase:";
							url.substring(compat.length());
							// This cuts 24 characters, so "jdbc:pointbase:embedded:sample" becomes
							// "jdbc:PointBase:sample". The URL must reach past the prefix, or
							// substring throws.
							toReturn=newStyle+url.substring(compat.length());

						}
					}
				}
		}
		// Server URLs and bare database names come back unchanged.
		return toReturn;
	}
}
