/*
 * Keeps one SQL text whose ?-marker values are stored by position in m_Values; every setter
 * funnels into set, and execute hands the text and values to run. For batches, addBatch copies the
 * current values into m_Set as one row and appends the text to m_Batch; batchRun(i) later reads
 * row i back and runs it. The constructor's clearBatch call creates m_Set, which addBatch needs.
 */
package com.taldevex.jdbc;

import com.taldevex.dt.dtValue;
import static com.taldevex.jdbc.jdbcConnection.*;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;
import java.sql.Date;

/** SQL with ? markers and their values. */
public class jdbcPreparedStatement extends jdbcStatement implements PreparedStatement
{
	String m_Sql;
	Vector<Object> m_Values = new Vector<Object>();
	jdbcParamSet m_Set;

	jdbcPreparedStatement(jdbcConnection c, String q, boolean k)
	{
		super(c);
		m_Sql = q;
		m_Keys = k;
		clearBatch();
	}

	protected Object[] params() { return m_Values.toArray(); }

	/**
	 * Parameters are 1-based. setInt(3, x) on an empty list grows it to three slots, leaving 1 and
	 * 2 NULL, and stores x at index 2; an index below 1 fails with 07009.
	 */
	void set(int i, Object x)
	{
		if (i < 1)
			throw err("no parameter " + i, "07009");
		if (m_Values.size() < i)
			m_Values.setSize(i);
		m_Values.set(i - 1, x);
	}

	/**
	 * Values are not cleared after a row is added, so parameters left unchanged carry over to the
	 * next batch row.
	 */
	public void addBatch()
	{
		call(() ->
		{
			// Each value is wrapped and placed at its 0-based position, then addParamRow closes
			// the row.
			for (int i = 0; i < m_Values.size(); i++)
				m_Set.addParam(new jdbcBindParameter(m_Values.get(i)), i);
			m_Set.addParamRow();
		});
		m_Batch.add(m_Sql);
	}

	public void clearBatch()
	{
		super.clearBatch();
		call(() -> m_Set = new jdbcParamSet());
	}

	/** jdbcParamSet drops rows without values. */
	int batchRun(int i) throws SQLException
	{
		Vector v = new Vector();
		// When row i does not exist, for instance because a row without values was dropped, the
		// statement runs with no parameters.
		if (i < m_Set.getParamCount())
			call(() -> v.addAll(m_Set.getParamRow(i)));
		// Each stored jdbcBindParameter is unwrapped back to its value before run, and run's
		// result is passed to count.
		return count(run(m_Sql, v.stream().map(b -> ((jdbcBindParameter) b).getValue()).toArray()));
	}

	public boolean execute() { return run(m_Sql, params()); }
	public ResultSet executeQuery() { return rows(execute()); }
	public int executeUpdate() { return count(execute()); }
	public long executeLargeUpdate() { return executeUpdate(); }
	/**
	 * SQL text cannot be supplied to a prepared statement; addBatch(String) fails the same way
	 * through this method.
	 */
	public boolean execute(String q) { throw err("SQL given to a PreparedStatement", "HY000"); }
	public void addBatch(String q) { execute(q); }
	/**
	 * Only the current values are cleared; rows already added to the batch stay.
	 */
	public void clearParameters() { m_Values.clear(); }
	public ResultSetMetaData getMetaData() { return null; }
	public ParameterMetaData getParameterMetaData() { return notSupported(); }
	/**
	 * The type code and type name are ignored; NULL is stored the same way for any type.
	 */
	public void setNull(int i, int t) { set(i, null); }
	public void setNull(int i, int t, String n) { set(i, null); }
	public void setBoolean(int i, boolean x) { set(i, x); }
	/**
	 * Bytes are widened to short before storing.
	 */
	public void setByte(int i, byte x) { set(i, (short) x); }
	public void setShort(int i, short x) { set(i, x); }
	public void setInt(int i, int x) { set(i, x); }
	public void setLong(int i, long x) { set(i, x); }
	public void setFloat(int i, float x) { set(i, x); }
	public void setDouble(int i, double x) { set(i, x); }
	public void setBigDecimal(int i, BigDecimal x) { set(i, x); }
	public void setString(int i, String x) { set(i, x); }
	public void setNString(int i, String x) { set(i, x); }
	public void setBytes(int i, byte[] x) { set(i, x); }
	public void setDate(int i, Date x) { set(i, x); }
	public void setTime(int i, Time x) { set(i, x); }
	public void setTimestamp(int i, Timestamp x) { set(i, x); }
	/**
	 * The Calendar is ignored; the value is stored as given.
	 */
	public void setDate(int i, Date x, Calendar k) { set(i, x); }
	public void setTime(int i, Time x, Calendar k) { set(i, x); }
	public void setTimestamp(int i, Timestamp x, Calendar k) { set(i, x); }
	public void setObject(int i, Object x) { set(i, x); }
	public void setObject(int i, Object x, int t) { set(i, x); }
	public void setObject(int i, Object x, int t, int s) { set(i, x); }
	public void setAsciiStream(int i, InputStream x) { set(i, x); }
	/**
	 * A length-limited stream is wrapped by dtValue.stream with its length, while the overloads
	 * without a length store the stream itself.
	 */
	public void setAsciiStream(int i, InputStream x, int n) { set(i, dtValue.stream(x, n)); }
	public void setAsciiStream(int i, InputStream x, long n) { set(i, dtValue.stream(x, n)); }
	public void setBinaryStream(int i, InputStream x) { set(i, x); }
	public void setBinaryStream(int i, InputStream x, int n) { set(i, dtValue.stream(x, n)); }
	public void setBinaryStream(int i, InputStream x, long n) { set(i, dtValue.stream(x, n)); }
	public void setCharacterStream(int i, Reader x) { set(i, x); }
	public void setCharacterStream(int i, Reader x, int n) { set(i, dtValue.stream(x, n)); }
	public void setCharacterStream(int i, Reader x, long n) { set(i, dtValue.stream(x, n)); }
	public void setNCharacterStream(int i, Reader x) { set(i, x); }
	public void setNCharacterStream(int i, Reader x, long n) { set(i, x); }
	public void setBlob(int i, Blob x) { set(i, x); }
	public void setBlob(int i, InputStream x) { set(i, x); }
	public void setBlob(int i, InputStream x, long n) { set(i, dtValue.stream(x, n)); }
	public void setClob(int i, Clob x) { set(i, x); }
	public void setClob(int i, Reader x) { set(i, x); }
	public void setClob(int i, Reader x, long n) { set(i, dtValue.stream(x, n)); }
	public void setNClob(int i, NClob x) { set(i, x); }
	public void setNClob(int i, Reader x) { set(i, x); }
	public void setNClob(int i, Reader x, long n) { set(i, x); }
	public void setUnicodeStream(int i, InputStream x, int n) { notSupported(); }
	public void setRef(int i, Ref x) { notSupported(); }
	public void setArray(int i, Array x) { notSupported(); }
	public void setURL(int i, URL x) { notSupported(); }
	public void setRowId(int i, RowId x) { notSupported(); }
	public void setSQLXML(int i, SQLXML x) { notSupported(); }
}
