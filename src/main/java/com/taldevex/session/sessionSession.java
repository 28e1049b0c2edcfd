package com.taldevex.session;

import com.taldevex.command.commandBase;
import com.taldevex.command.commandConstants;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseSQLType;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.transxn.transxnBase;
import java.util.Vector;

/** One connection's session: the user, current schema, auto-commit flag and transaction. */
public class sessionSession
{
	private String m_User, m_Password, m_Schema;
	private boolean m_AutoCommit = true;
	boolean m_Closed;
	private int m_Isolation = java.sql.Connection.TRANSACTION_READ_COMMITTED;
	private transxnBase m_Txn;
	private static int m_NextNumber = 1;
	private final int m_Number;

	private static final ThreadLocal<sessionSession> m_Current = new ThreadLocal<sessionSession>();

	/** The session whose statement this thread runs. */
	public static sessionSession current()
	{
		return m_Current.get();
	}

	sessionSession(String user)
	{
		m_User = m_Schema = user;
		synchronized (sessionSession.class)
		{
			m_Number = m_NextNumber++;
		}
	}

	/** The session's number (CURRENT_SESSION). */
	public int getNumber()
	{
		return m_Number;
	}

	void setUser(String user, String password)
	{
		m_User = m_Schema = user;
		m_Password = password;
		m_Closed = false;
	}

	public String getPassword()
	{
		return m_Password;
	}

	/** CONNECT TO: the session goes to the database as the user (this session's user by default). */
	public void connect(String dbName, String user, String password) throws dbexcpException
	{
		sessionManager.getSessionManager().move(this, dbName, user != null ? user : m_User, user != null ? password : m_Password);
	}

	public String getUser()
	{
		return m_User;
	}

	public String getSchema()
	{
		return m_Schema;
	}

	/** The session's transaction, begun when none is open; it is this thread's current one. */
	public transxnBase getTransaction()
	{
		if (m_Txn == null)
		{
			m_Txn = new transxnBase();
			m_Txn.setIsolation(m_Isolation);
		}
		transxnBase.setCurrent(m_Txn);
		return m_Txn;
	}

	/**
	 * Compiles and runs one SQL statement. params holds the values of the ? markers in order
	 * (Java objects, null for NULL). A failed statement leaves no change; with auto-commit on, the
	 * statement is committed.
	 */
	public commandBase execute(String sql, Object[] params) throws dbexcpException
	{
		return execute(sql, params, false);
	}

	/** As execute, with the identity values an INSERT generates kept when generatedKeys is set. */
	public synchronized commandBase execute(String sql, Object[] params, boolean generatedKeys) throws dbexcpException
	{
		if (m_Closed)
			throw new dbexcpException(dbexcpConstants.dbexcpNoConnectionExists);
		transxnBase txn = getTransaction();
		m_Current.set(this);
		txn.setInStatement(true);
		try
		{
			txn.setStmtBeginLSN();
			Vector<parseToken> tokens = parseTokenizer.tokenize(sql);
			compileContext ctx = new compileContext(this, sql, tokens, params);
			ctx.setGeneratedKeys(generatedKeys);
			commandBase command = parseSQLType.getFactory(tokens).compile(ctx);
			command.setSession(this);
			if (command.getCommandId() != commandConstants.SELECT && command.getCommandId() != commandConstants.VALUES)
				txn.beginWrite();
			command.execute();
			if (m_AutoCommit)
				commit();
			return command;
		}
		catch (dbexcpException | RuntimeException e)
		{
			txn.rollbackStmt();
			if (m_AutoCommit)
				rollback();
			throw e;
		}
		finally
		{
			txn.setInStatement(false);
		}
	}

	/** Runs a statement inside the running one (a trigger's action): no commit, and its undo is the outer statement's. */
	public synchronized void executeNested(String sql, Vector<parseToken> tokens, Object[] params) throws dbexcpException
	{
		transxnBase txn = getTransaction();
		txn.nest(1);
		try
		{
			commandBase command = parseSQLType.getFactory(tokens).compile(new compileContext(this, sql, tokens, params));
			command.setSession(this);
			command.execute();
		}
		finally
		{
			txn.nest(-1);
		}
	}

	public synchronized void commit() throws dbexcpException
	{
		if (m_Txn != null)
			getTransaction().commit();
		m_Txn = null;
	}

	public synchronized void rollback() throws dbexcpException
	{
		if (m_Txn != null)
			getTransaction().rollback();
		m_Txn = null;
	}

	public void setAutoCommit(boolean autoCommit) throws dbexcpException
	{
		if (autoCommit && !m_AutoCommit)
			commit();
		m_AutoCommit = autoCommit;
	}

	public boolean getAutoCommit()
	{
		return m_AutoCommit;
	}

	/** The isolation level of the transactions begun from now on. */
	public void setIsolation(int level)
	{
		m_Isolation = level;
		if (m_Txn != null)
			m_Txn.setIsolation(level);
	}

	/** Ends the session: rolls back an open transaction and lets the database close. */
	public synchronized void close() throws dbexcpException
	{
		if (!m_Closed)
		{
			m_Closed = true;
			rollback();
			sessionManager.getSessionManager().sessionClosed();
		}
	}
}
