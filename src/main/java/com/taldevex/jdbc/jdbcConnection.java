/*
 * Implements JDBC Connection over one sessionSession, opened in the constructor. Calls that reach
 * the session go through session(), which throws SQLState 08003 once close has completed. Engine
 * exceptions are rethrown through call as SQLExceptions, and raise lets checked exceptions leave
 * methods that declare no throws clause. Most optional features throw
 * SQLFeatureNotSupportedException. Options with one supported value, such as holdability and
 * read-only, accept that value and reject the others.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.*;
import java.sql.*;
import java.util.*;
import java.util.concurrent.Executor;

/** A session on the database the URL names. */
public class jdbcConnection implements Connection
{
	sessionSession m_Session;
	boolean m_Closed;
	int m_Isolation = TRANSACTION_READ_COMMITTED;

	public jdbcConnection(String url, String user, String password, Driver driver)
	{
		// The database name is the URL text after the first colon found from index 5 on, which
		// skips the colon at index 4. Example: "jdbc:abc:mydb" has its next colon at 8, giving
		// "mydb".
		call(() -> m_Session = sessionManager.getSessionManager().openSession(url.substring(url.indexOf(':', 5) + 1), user, password));
	}

	/**
	 * Keeps the message, SQLState and vendor error code of the engine exception.
	 */
	static SQLException toSQL(dbexcpException e) { return new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode()); }

	/** Throws t unchecked: methods then need no throws clause. */
	@SuppressWarnings("unchecked")
	static <E extends Throwable> RuntimeException raise(Throwable t) throws E
	{
		// The cast to a type parameter is unchecked, so any Throwable, checked or not, is thrown
		// as it is. The RuntimeException return type lets callers write throw raise(...) so the
		// compiler sees that the path ends there.
		throw (E) t;
	}

	static RuntimeException err(String m, String s) { return raise(new SQLException(m, s)); }

	/** Throws SQLFeatureNotSupportedException. */
	static <T> T notSupported()
	{
		// Uses SQLState 0A000; the generic return type lets methods of any return type write
		// return notSupported().
		throw raise(new SQLFeatureNotSupportedException("not supported", "0A000"));
	}

	interface op
	{
		void run() throws Exception;
	}

	static void call(op o)
	{
		try
		{
			o.run();
		}
		catch (Exception e)
		{
			// A dbexcpException is converted by toSQL; any other exception, including an
			// SQLException thrown inside o, passes through unchanged.
			throw raise(e instanceof dbexcpException ? toSQL((dbexcpException) e) : e);
		}
	}

	sessionSession session()
	{
		if (m_Closed)
			throw err("closed", "08003");
		return m_Session;
	}

	public void close()
	{
		// If the session's close throws, m_Closed stays false, because the next line is never
		// reached, and close can be called again.
		if (!m_Closed)
			call(m_Session::close);
		m_Closed = true;
	}

	public void setTransactionIsolation(int l)
	{
		// The session is set first, so if setIsolation throws, m_Isolation keeps its old value.
		session().setIsolation(l);
		m_Isolation = l;
	}

	public void commit() { call(session()::commit); }
	public void rollback() { call(session()::rollback); }
	public void setAutoCommit(boolean a) { call(() -> session().setAutoCommit(a)); }
	public boolean getAutoCommit() { return session().getAutoCommit(); }
	public boolean isClosed() { return m_Closed; }
	public boolean isValid(int t) { return !m_Closed; }
	/**
	 * session() is called only so that a closed connection throws 08003; the level comes from the
	 * cached field, which starts at READ_COMMITTED.
	 */
	public int getTransactionIsolation() { session(); return m_Isolation; }
	public Statement createStatement() { return new jdbcStatement(this); }
	/**
	 * Result set type, concurrency and holdability arguments are ignored, here and in the prepare
	 * overloads below.
	 */
	public Statement createStatement(int t, int c) { return createStatement(); }
	public Statement createStatement(int t, int c, int h) { return createStatement(); }
	public PreparedStatement prepareStatement(String q) { return new jdbcPreparedStatement(this, q, false); }
	public PreparedStatement prepareStatement(String q, int t, int c) { return prepareStatement(q); }
	public PreparedStatement prepareStatement(String q, int t, int c, int h) { return prepareStatement(q); }
	/**
	 * Only RETURN_GENERATED_KEYS turns generated keys on; the index and name arrays below turn
	 * them on whatever columns they list.
	 */
	public PreparedStatement prepareStatement(String q, int k) { return new jdbcPreparedStatement(this, q, k == Statement.RETURN_GENERATED_KEYS); }
	public PreparedStatement prepareStatement(String q, int[] k) { return new jdbcPreparedStatement(this, q, true); }
	public PreparedStatement prepareStatement(String q, String[] k) { return new jdbcPreparedStatement(this, q, true); }
	public CallableStatement prepareCall(String q) { return new jdbcCallableStatement(this, q); }
	public CallableStatement prepareCall(String q, int t, int c) { return prepareCall(q); }
	public CallableStatement prepareCall(String q, int t, int c, int h) { return prepareCall(q); }
	public DatabaseMetaData getMetaData() { session(); return new jdbcDatabaseMetaData(this).m_Md; }
	public String nativeSQL(String q) { return q; }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	public boolean isReadOnly() { return false; }
	/**
	 * Read-only mode cannot be turned on; false is accepted and has no effect.
	 */
	public void setReadOnly(boolean r) { if (r) notSupported(); }
	public String getCatalog() { return null; }
	public void setCatalog(String c) { }
	public String getSchema() { return null; }
	public void setSchema(String c) { notSupported(); }
	public int getHoldability() { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	/**
	 * Only HOLD_CURSORS_OVER_COMMIT is accepted, the value getHoldability reports.
	 */
	public void setHoldability(int h) { if (h != ResultSet.HOLD_CURSORS_OVER_COMMIT) notSupported(); }
	public Savepoint setSavepoint() { return notSupported(); }
	public Savepoint setSavepoint(String n) { return notSupported(); }
	public void rollback(Savepoint p) { notSupported(); }
	public void releaseSavepoint(Savepoint p) { notSupported(); }
	public Map<String, Class<?>> getTypeMap() { return notSupported(); }
	public void setTypeMap(Map<String, Class<?>> m) { notSupported(); }
	public Clob createClob() { return notSupported(); }
	public Blob createBlob() { return notSupported(); }
	public NClob createNClob() { return notSupported(); }
	public SQLXML createSQLXML() { return notSupported(); }
	public Array createArrayOf(String t, Object[] e) { return notSupported(); }
	public Struct createStruct(String t, Object[] a) { return notSupported(); }
	public void setNetworkTimeout(Executor e, int t) { notSupported(); }
	public int getNetworkTimeout() { return notSupported(); }
	public void abort(Executor e) { notSupported(); }
	public void setClientInfo(String n, String v) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo(Properties p) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public String getClientInfo(String n) { return null; }
	public Properties getClientInfo() { return new Properties(); }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
	/**
	 * Returns this, cast to c, when this is an instance of c; otherwise throws with SQLState
	 * 0A000.
	 */
	public <T> T unwrap(Class<T> c) { return isWrapperFor(c) ? c.cast(this) : notSupported(); }
}
