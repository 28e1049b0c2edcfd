package com.taldevex.jdbc;

import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.sessionManager;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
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

public class jdbcEmbeddedDriver extends jdbcDriver {
    /**
     * This count is static, so it is shared by every instance. It rises only after a connection is
     * built.
     */
    static int m_ConCount; // reference count raised by getConnection() and lowered by close().
    private String m_embeddedURL = null;

    static {
        try {
            // Initializing this class first initializes jdbcDriver, so both drivers end up
            // registered with DriverManager.
            DriverManager.registerDriver(new jdbcEmbeddedDriver());
        } catch (Exception E) {
            E.printStackTrace();
        }

        // This runs after registration, in textual order.
        m_ConCount = 0;
    }

    /**
     * No argument constructor for invocation through Class.forName()
     */
    public jdbcEmbeddedDriver() {
    }

    /**
     * API com.taldevex.jdbc.jdbcEmbeddedDriver.acceptsURL (/)
     * SPEC Returns true if the driver thinks that it can open a connection
     * to the given URL.  Typically drivers will return true if they
     * understand the subprotocol specified in the URL and false if
     * they don't.
     *
     * @param url the URL of the database
     * @return true if this driver can connect to the given URL
     */
    public synchronized boolean acceptsURL(String url) throws SQLException {
        StringTokenizer st;
        String s = url;

        // This is the 25-character minimum declared at the end of this class, not the base class's
        // 16-character one.
        if (s.length() < m_minimumURL.length())
            return false;

        // Unlike the base class, colons are not returned as tokens. So "jdbc:PointBase:embedded:"
        // (24 characters) fails only the length check.
        st = new StringTokenizer(s, ":", false);

        if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("JDBC"))) {
            if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("PointBase"))) {
                if (st.hasMoreTokens()) {
                    String tok = st.nextToken().toLowerCase();

                    if (tok.startsWith("//embedded")) {
                        return true;
                    } else if (tok.equalsIgnoreCase("embedded")) {
                        return true;
                    // It might be for another driver
                    } else
                        return false;
                }
            }
        }

        return false;
    }

    /**
     * API com.taldevex.jdbc.jdbcEmbeddedDriver.connect (/)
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
    public synchronized Connection connect(String url, Properties info) throws SQLException {
        m_url = url;
        // The URL is kept exactly as passed, and getURL returns it. getConnection receives the
        // rewritten form.
        m_embeddedURL = m_url;
        m_info = info;
        if (!acceptsURL(url))
            return null;

        sessionManager.getSessionManager().setNewEmbeddedFlag(true);

        if (dbgaProperties.getPropertiesMaxConnections() == 1)
            dbgaProperties.setPropertiesMaxConnections(0);

        // This dispatches to the override below, which rewrites the URL and counts the connection.
        return getConnection(
                url,
                info.getProperty("user"),
                info.getProperty("password"),
                this);
    }

    public synchronized void close() {
        // The count drops by one per call, with no floor. The count is static, so every instance
        // changes it under the class lock.
        synchronized (jdbcEmbeddedDriver.class) {
            m_ConCount--;
        }

        if (m_ConCount == 0) {
        }
    }

    public synchronized jdbcConnection getConnection(String url, String username, String password, Driver driver) throws SQLException {
        // The base getConnection rewrites again with its own private method. The second pass
        // leaves "jdbc:PointBase:sample" unchanged, since its third token is a plain name.
        String modifiedURL = getModifiedUrl(url);
        jdbcConnection con = super.getConnection(modifiedURL, username, password, driver);
        // The count is raised only after construction succeeds; an exception leaves it unchanged.
        synchronized (jdbcEmbeddedDriver.class) {
            m_ConCount++;
        }
        return con;
    }

    public String getURL() {
        return m_embeddedURL;
    }

    /*
    API com.taldevex.jdbc.jdbcDriver.getModifidedURL (/)
    SPEC Use this to customize urls.
    */
    private String getModifiedUrl(String url) {
        StringTokenizer st = new StringTokenizer(url, ":", false);
        String toReturn = url;
        String type = "";
        if (st.hasMoreTokens() && (st.nextToken().equalsIgnoreCase("JDBC"))) {
            if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("PointBase")) {
                if (st.hasMoreTokens()) {
                    String tok;

                    tok = st.nextToken().toLowerCase();

                    if (tok.startsWith("//embedded")) {
                        //jdbc:pointbase://embedded/
                        String compat = "jdbc:PointBase://embedded/";
                        String newStyle = "jdbc:PointBase:";
                        url.substring(compat.length());
                        toReturn = newStyle + url.substring(compat.length());
                    } else if (tok.equalsIgnoreCase("embedded")) {
                        //JDBC:PointBase:embedded:
                        String compat = "JDBC:PointBase:embedded:";
                        String newStyle = "jdbc:PointBase:";
                        url.substring(compat.length());
                        toReturn = newStyle + url.substring(compat.length());
                    }
                }
            }
        }
        return toReturn;
    }

    /**
     * This is declared after the static block, so it is still null while that block runs. Nothing
     * in the block reads it.
     */
    private static String m_minimumURL = "JDBC:PointBase:embedded:Y";
}
