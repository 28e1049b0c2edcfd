/*
 * Executes SQL text through the connection's session and keeps only the latest outcome: an update
 * count, or a row set built from the session's result columns and rows. Every execution first
 * clears the previous outcome, and getMoreResults never moves on to another result. A batch is a
 * list of stored SQL strings, each run in turn through the same path. Generated keys come from the
 * last executed command.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.jdbcConnection.*;
import static java.sql.ResultSet.*;

import java.sql.*;
import java.util.*;

/** Runs SQL; keeps one result: a count or a row set. */
public class jdbcStatement implements Statement
{
	jdbcConnection m_Conn;
	jdbcRowSet m_Rs;
	Vector<String> m_Batch = new Vector<String>();
	/**
	 * m_Count is -1 whenever there is no update count, that is after a clear or when the last
	 * statement produced a row set.
	 */
	int m_Count = -1, m_MaxRows, m_FetchSize, m_Timeout;
	boolean m_Closed, m_Poolable, m_CloseOnCompletion, m_Keys;
	/**
	 * The command from the most recent execution; getGeneratedKeys reads its key columns and rows.
	 */
	com.taldevex.command.commandBase m_Last;

	jdbcStatement(jdbcConnection c)
	{
		m_Conn = c;
		c.session();
	}

	/**
	 * execute(String) passes whatever this returns as the statement parameters; here there are
	 * none.
	 */
	protected Object[] params() { return null; }

	boolean run(String q, Object[] p)
	{
		// Closes any previous row set and resets the count before running, and throws SQLState
		// HY010 if the statement or its connection is closed.
		getMoreResults();
		call(() ->
		{
			var c = m_Conn.session().execute(q, p, m_Keys);
			var a = c.getResultColumns();
			m_Last = c;
			// A command without result columns counts as an update; a negative affected count is
			// reported as 0.
			m_Count = a == null ? Math.max(0, c.getRowsAffected()) : -1;
			if (a != null)
				m_Rs = rowSet(c.getResultRows(), a);
		});
		return m_Rs != null;
	}

	/** Rows with their column descriptions as a row set. */
	static jdbcRowSet rowSet(Vector rows, com.taldevex.api.apiResultMetaData[] a) throws SQLException
	{
		var d = new jdbcTmpResultSetMetaData();
		for (int i = 0; i < a.length; i++)
		{
			// Metadata columns are numbered from 1, so array entry i describes column i + 1.
			var t = d.addBlankColumn(i + 1);
			var m = a[i];
			t.m_CatalogName = m.m_CatalogName;
			t.m_SchemaName = m.m_SchemaName;
			t.m_TableName = m.m_TableName;
			t.m_ColumnName = m.m_ColumnName;
			// A null label is stored as empty so that getColumnLabel falls back to the column
			// name.
			t.m_ColumnLabel = m.m_ColumnLabel == null ? "" : m.m_ColumnLabel;
			t.m_DisplaySize = m.m_DisplaySize;
			t.m_Type = m.m_ColumnType;
			t.m_TypeName = m.m_ColumnTypeName;
			t.m_Precision = m.m_Precision;
			t.m_Scale = m.m_Scale;
			t.m_Nullable = m.m_Nullable;
			t.m_AutoIncrement = m.m_Identity;
		}
		return new jdbcRowSet(rows, d);
	}

	/**
	 * count and rows enforce the JDBC split: executeUpdate rejects a statement that produced rows,
	 * and executeQuery rejects one that did not, both with SQLState 07000.
	 */
	int count(boolean r) { if (r) throw err("gave a result set", "07000"); return m_Count; }
	ResultSet rows(boolean r) { if (!r) throw err("gave no result set", "07000"); return m_Rs; }
	int batchRun(int i) throws SQLException { return count(run(m_Batch.get(i), null)); }

	public int[] executeBatch() throws SQLException
	{
		int[] r = new int[m_Batch.size()];
		int i = 0;
		try
		{
			for (; i < r.length; i++)
				r[i] = batchRun(i);
		}
		catch (SQLException e)
		{
			// The partial counts are those of the statements before the failing one: if entry 1 of
			// 3 fails, i is 1 and one count is reported.
			throw new BatchUpdateException(e.getMessage(), e.getSQLState(), e.getErrorCode(), Arrays.copyOf(r, i), e);
		}
		finally
		{
			// Runs on success and on failure alike, so a failed batch is not kept for the next
			// call.
			clearBatch();
		}
		return r;
	}

	public boolean getMoreResults(int k)
	{
		if (isClosed())
			throw err("closed", "HY010");
		if (m_Rs != null)
			m_Rs.close();
		m_Rs = null;
		m_Count = -1;
		return false;
	}

	public boolean execute(String q) { return run(q, params()); }
	public ResultSet executeQuery(String q) { return rows(execute(q)); }
	public int executeUpdate(String q) { return count(execute(q)); }
	/**
	 * Only RETURN_GENERATED_KEYS turns key retrieval on; the column-list overloads below always
	 * turn it on, whichever columns they name.
	 */
	public boolean execute(String q, int k) { m_Keys = k == RETURN_GENERATED_KEYS; return execute(q); }
	public boolean execute(String q, int[] k) { m_Keys = true; return execute(q); }
	public boolean execute(String q, String[] k) { m_Keys = true; return execute(q); }
	public int executeUpdate(String q, int k) { m_Keys = k == RETURN_GENERATED_KEYS; return executeUpdate(q); }
	public int executeUpdate(String q, int[] k) { m_Keys = true; return executeUpdate(q); }
	public int executeUpdate(String q, String[] k) { m_Keys = true; return executeUpdate(q); }
	public long executeLargeUpdate(String q) { return executeUpdate(q); }
	public long[] executeLargeBatch() throws SQLException { return Arrays.stream(executeBatch()).asLongStream().toArray(); }
	/** The identity values the last INSERT generated (asked for with RETURN_GENERATED_KEYS or column lists). */
	public ResultSet getGeneratedKeys() throws SQLException
	{
		var a = m_Last == null ? null : m_Last.getGeneratedKeyColumns();
		// With no prior execution, or no generated key columns, an empty row set is returned
		// rather than null.
		return a == null ? new jdbcRowSet() : rowSet(m_Last.getGeneratedKeyRows(), a);
	}
	public boolean getMoreResults() { return getMoreResults(CLOSE_CURRENT_RESULT); }
	public ResultSet getResultSet() { return m_Rs; }
	public int getUpdateCount() { return m_Count; }
	public long getLargeUpdateCount() { return m_Count; }
	public void addBatch(String q) { m_Batch.add(q); }
	public void clearBatch() { m_Batch.clear(); }
	public void close() { if (!isClosed()) getMoreResults(); m_Closed = true; }
	public boolean isClosed() { return m_Closed || m_Conn.isClosed(); }
	public Connection getConnection() { return m_Conn; }
	public int getMaxRows() { return m_MaxRows; }
	public void setMaxRows(int n) { m_MaxRows = n; }
	public long getLargeMaxRows() { return m_MaxRows; }
	public void setLargeMaxRows(long n) { m_MaxRows = (int) n; }
	public int getMaxFieldSize() { return 0; }
	public void setMaxFieldSize(int n) { }
	public int getFetchSize() { return m_FetchSize; }
	public void setFetchSize(int n) { m_FetchSize = n; }
	public int getFetchDirection() { return FETCH_FORWARD; }
	public void setFetchDirection(int d) { }
	public int getQueryTimeout() { return m_Timeout; }
	public void setQueryTimeout(int n) { m_Timeout = n; }
	public void setEscapeProcessing(boolean e) { }
	public void setCursorName(String n) { notSupported(); }
	public void cancel() { notSupported(); }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	public int getResultSetType() { return TYPE_FORWARD_ONLY; }
	public int getResultSetConcurrency() { return CONCUR_READ_ONLY; }
	public int getResultSetHoldability() { return HOLD_CURSORS_OVER_COMMIT; }
	public boolean isPoolable() { return m_Poolable; }
	public void setPoolable(boolean p) { m_Poolable = p; }
	public void closeOnCompletion() { m_CloseOnCompletion = true; }
	public boolean isCloseOnCompletion() { return m_CloseOnCompletion; }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
	public <T> T unwrap(Class<T> c) { return isWrapperFor(c) ? c.cast(this) : notSupported(); }
}
