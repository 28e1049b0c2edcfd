/*
 * Implements CallableStatement on top of jdbcPreparedStatement. IN values are set by marker index
 * through the inherited setters, and the statement runs through the inherited execute. Each typed
 * getter that takes an index reads from a one-row jdbcRowSet, built on first use from the OUT
 * values of the last execution. Every getter and setter that takes a parameter name throws
 * SQLFeatureNotSupportedException, so only positional access works. registerOutParameter records
 * no type; it only makes sure a value exists for that marker.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.jdbcConnection.*;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;
import java.sql.Date;

/** CALL with ? markers; the OUT and INOUT values the routine gave are read by marker position. */
public class jdbcCallableStatement extends jdbcPreparedStatement implements CallableStatement
{
	/**
	 * Cached OUT row: null until a getter first needs it, and set back to null by execute.
	 */
	private jdbcRowSet m_Out;

	jdbcCallableStatement(jdbcConnection c, String q)
	{
		super(c, q, false);
	}

	/** The OUT values of the last execution, as a row. */
	private jdbcRowSet out() throws SQLException
	{
		// Built at most once per execution, so all getters and wasNull work on the same row set
		// until the next execute.
		if (m_Out == null)
		{
			// Both cases, no earlier execution and an execution that returned no OUT values, end
			// in SQLState 07009.
			Object[] v = m_Last == null ? null : m_Last.getOutValues();
			if (v == null)
				throw err("no OUT values", "07009");
			// One blank column per OUT value, numbered from 1, makes the marker position the
			// column index. Example: with three OUT values, getInt(2) reads the second one.
			jdbcTmpResultSetMetaData d = new jdbcTmpResultSetMetaData();
			for (int i = 1; i <= v.length; i++)
				d.addBlankColumn(i);
			// The Vector holds the single element v, so the row set has exactly one row.
			m_Out = new jdbcRowSet(new Vector<Object[]>(List.of(new Object[][] { v })), d);
			// Moves the cursor onto that single row here, so callers of the getters never call
			// next themselves.
			m_Out.next();
		}
		return m_Out;
	}

	public boolean execute()
	{
		// Clearing the cache before running means OUT values from an earlier run are never read
		// after a new one; out() rebuilds the row from m_Last on demand.
		m_Out = null;
		return super.execute();
	}

	/**
	 * Every overload that takes parameterName throws SQLFeatureNotSupportedException with SQLState
	 * 0A000 and leaves the statement as it was.
	 */
	public Array getArray(String parameterName) throws SQLException { return notSupported(); }
	/**
	 * Index overloads pass the index straight to the OUT row. Conversion, null handling and
	 * out-of-range indexes are therefore handled by jdbcRowSet for that column.
	 */
	public Array getArray(int parameterIndex) throws SQLException { return out().getArray(parameterIndex); }
	public BigDecimal getBigDecimal(String parameterName) throws SQLException { return notSupported(); }
	/**
	 * The scale variant passes the scale on to the row set unchanged.
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { return out().getBigDecimal(parameterIndex, scale); }
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { return out().getBigDecimal(parameterIndex); }
	public Blob getBlob(String parameterName) throws SQLException { return notSupported(); }
	public Blob getBlob(int parameterIndex) throws SQLException { return out().getBlob(parameterIndex); }
	public boolean getBoolean(String parameterName) throws SQLException { return notSupported(); }
	public boolean getBoolean(int parameterIndex) throws SQLException { return out().getBoolean(parameterIndex); }
	public byte getByte(String parameterName) throws SQLException { return notSupported(); }
	public byte getByte(int parameterIndex) throws SQLException { return out().getByte(parameterIndex); }
	public byte[] getBytes(String parameterName) throws SQLException { return notSupported(); }
	public byte[] getBytes(int parameterIndex) throws SQLException { return out().getBytes(parameterIndex); }
	public Reader getCharacterStream(String parameterName) throws SQLException { return notSupported(); }
	public Reader getCharacterStream(int parameterIndex) throws SQLException { return out().getCharacterStream(parameterIndex); }
	public Clob getClob(String parameterName) throws SQLException { return notSupported(); }
	public Clob getClob(int parameterIndex) throws SQLException { return out().getClob(parameterIndex); }
	public Date getDate(String parameterName, Calendar cal) throws SQLException { return notSupported(); }
	public Date getDate(String parameterName) throws SQLException { return notSupported(); }
	/**
	 * Calendar variants pass the caller's Calendar on to the row set.
	 */
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException { return out().getDate(parameterIndex, cal); }
	public Date getDate(int parameterIndex) throws SQLException { return out().getDate(parameterIndex); }
	public double getDouble(String parameterName) throws SQLException { return notSupported(); }
	public double getDouble(int parameterIndex) throws SQLException { return out().getDouble(parameterIndex); }
	public float getFloat(String parameterName) throws SQLException { return notSupported(); }
	public float getFloat(int parameterIndex) throws SQLException { return out().getFloat(parameterIndex); }
	public int getInt(String parameterName) throws SQLException { return notSupported(); }
	public int getInt(int parameterIndex) throws SQLException { return out().getInt(parameterIndex); }
	public long getLong(String parameterName) throws SQLException { return notSupported(); }
	public long getLong(int parameterIndex) throws SQLException { return out().getLong(parameterIndex); }
	public Reader getNCharacterStream(String parameterName) throws SQLException { return notSupported(); }
	public Reader getNCharacterStream(int parameterIndex) throws SQLException { return out().getNCharacterStream(parameterIndex); }
	public NClob getNClob(String parameterName) throws SQLException { return notSupported(); }
	public NClob getNClob(int parameterIndex) throws SQLException { return out().getNClob(parameterIndex); }
	public String getNString(String parameterName) throws SQLException { return notSupported(); }
	public String getNString(int parameterIndex) throws SQLException { return out().getNString(parameterIndex); }
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException { return notSupported(); }
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { return notSupported(); }
	public Object getObject(String parameterName) throws SQLException { return notSupported(); }
	/**
	 * The Class and type-map forms of getObject pass their second argument on as it is.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { return out().getObject(parameterIndex, type); }
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { return out().getObject(parameterIndex, map); }
	public Object getObject(int parameterIndex) throws SQLException { return out().getObject(parameterIndex); }
	public Ref getRef(String parameterName) throws SQLException { return notSupported(); }
	public Ref getRef(int parameterIndex) throws SQLException { return out().getRef(parameterIndex); }
	public RowId getRowId(String parameterName) throws SQLException { return notSupported(); }
	public RowId getRowId(int parameterIndex) throws SQLException { return out().getRowId(parameterIndex); }
	public SQLXML getSQLXML(String parameterName) throws SQLException { return notSupported(); }
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { return out().getSQLXML(parameterIndex); }
	public short getShort(String parameterName) throws SQLException { return notSupported(); }
	public short getShort(int parameterIndex) throws SQLException { return out().getShort(parameterIndex); }
	public String getString(String parameterName) throws SQLException { return notSupported(); }
	public String getString(int parameterIndex) throws SQLException { return out().getString(parameterIndex); }
	public Time getTime(String parameterName, Calendar cal) throws SQLException { return notSupported(); }
	public Time getTime(String parameterName) throws SQLException { return notSupported(); }
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException { return out().getTime(parameterIndex, cal); }
	public Time getTime(int parameterIndex) throws SQLException { return out().getTime(parameterIndex); }
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { return notSupported(); }
	public Timestamp getTimestamp(String parameterName) throws SQLException { return notSupported(); }
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { return out().getTimestamp(parameterIndex, cal); }
	public Timestamp getTimestamp(int parameterIndex) throws SQLException { return out().getTimestamp(parameterIndex); }
	public URL getURL(String parameterName) throws SQLException { return notSupported(); }
	public URL getURL(int parameterIndex) throws SQLException { return out().getURL(parameterIndex); }
	/**
	 * OUT registration by name is not supported either.
	 */
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { notSupported(); }
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { notSupported(); }
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { notSupported(); }
	/**
	 * If marker parameterIndex has no value yet, a null is set there so that a value exists for
	 * it. An existing value, such as the IN half of an INOUT marker, is kept. sqlType and typeName
	 * are ignored. Example: with m_Values holding one entry, registering marker 3 calls set(3,
	 * null), while registering marker 1 changes nothing.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { if (m_Values.size() < parameterIndex) set(parameterIndex, null); }
	/**
	 * Same rule as above; the scale is ignored.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { if (m_Values.size() < parameterIndex) set(parameterIndex, null); }
	/**
	 * Same rule; only the slot is ensured, and the type is not recorded.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { if (m_Values.size() < parameterIndex) set(parameterIndex, null); }
	/**
	 * All named setters are unsupported; IN values must go through the inherited index setters.
	 */
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { notSupported(); }
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { notSupported(); }
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException { notSupported(); }
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { notSupported(); }
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { notSupported(); }
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { notSupported(); }
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException { notSupported(); }
	public void setBlob(String parameterName, InputStream x, long length) throws SQLException { notSupported(); }
	public void setBlob(String parameterName, InputStream x) throws SQLException { notSupported(); }
	public void setBlob(String parameterName, Blob x) throws SQLException { notSupported(); }
	public void setBoolean(String parameterName, boolean x) throws SQLException { notSupported(); }
	public void setByte(String parameterName, byte x) throws SQLException { notSupported(); }
	public void setBytes(String parameterName, byte[] x) throws SQLException { notSupported(); }
	public void setCharacterStream(String parameterName, Reader x, int length) throws SQLException { notSupported(); }
	public void setCharacterStream(String parameterName, Reader x, long length) throws SQLException { notSupported(); }
	public void setCharacterStream(String parameterName, Reader x) throws SQLException { notSupported(); }
	public void setClob(String parameterName, Reader x, long length) throws SQLException { notSupported(); }
	public void setClob(String parameterName, Reader x) throws SQLException { notSupported(); }
	public void setClob(String parameterName, Clob x) throws SQLException { notSupported(); }
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { notSupported(); }
	public void setDate(String parameterName, Date x) throws SQLException { notSupported(); }
	public void setDouble(String parameterName, double x) throws SQLException { notSupported(); }
	public void setFloat(String parameterName, float x) throws SQLException { notSupported(); }
	public void setInt(String parameterName, int x) throws SQLException { notSupported(); }
	public void setLong(String parameterName, long x) throws SQLException { notSupported(); }
	public void setNCharacterStream(String parameterName, Reader x, long length) throws SQLException { notSupported(); }
	public void setNCharacterStream(String parameterName, Reader x) throws SQLException { notSupported(); }
	public void setNClob(String parameterName, Reader x, long length) throws SQLException { notSupported(); }
	public void setNClob(String parameterName, Reader x) throws SQLException { notSupported(); }
	public void setNClob(String parameterName, NClob x) throws SQLException { notSupported(); }
	public void setNString(String parameterName, String x) throws SQLException { notSupported(); }
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { notSupported(); }
	public void setNull(String parameterName, int sqlType) throws SQLException { notSupported(); }
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { notSupported(); }
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { notSupported(); }
	public void setObject(String parameterName, Object x) throws SQLException { notSupported(); }
	public void setRowId(String parameterName, RowId x) throws SQLException { notSupported(); }
	public void setSQLXML(String parameterName, SQLXML x) throws SQLException { notSupported(); }
	public void setShort(String parameterName, short x) throws SQLException { notSupported(); }
	public void setString(String parameterName, String x) throws SQLException { notSupported(); }
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { notSupported(); }
	public void setTime(String parameterName, Time x) throws SQLException { notSupported(); }
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { notSupported(); }
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException { notSupported(); }
	public void setURL(String parameterName, URL x) throws SQLException { notSupported(); }
	/**
	 * Asks the OUT row, so it refers to the getter called just before. Like the getters, it throws
	 * 07009 when there are no OUT values.
	 */
	public boolean wasNull() throws SQLException { return out().wasNull(); }
}
