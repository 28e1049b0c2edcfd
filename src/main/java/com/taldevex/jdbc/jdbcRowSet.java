/*
 * Serves a fixed list of Object[] rows through a scrollable cursor: m_Pos is 0 before the first
 * row, 1 to size on a row, and size+1 after the last. Every movement and read goes through go,
 * which also rejects use after close, and get reads a 1-based column of the current row and
 * records NULL for wasNull. Typed getters convert the raw value: numbers through BigDecimal,
 * temporal values through LocalDateTime, binary as hex text or bytes. Name-based getters resolve a
 * label with findColumn and reuse the index versions, and every update method is refused.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.jdbcConnection.*;
import static java.nio.charset.StandardCharsets.*;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.sql.Date;
import java.time.*;
import java.util.*;
import javax.sql.rowset.serial.*;

/** A read-only ResultSet over Object[] rows (null for NULL). */
public class jdbcRowSet implements ResultSet
{
	/**
	 * The vector passed in is kept, not copied, so changes made to it later show through.
	 */
	Vector m_Rows;
	ResultSetMetaData m_Rsmd;
	/**
	 * m_FetchSize is only stored and returned; it does not change how rows are read.
	 */
	int m_Pos, m_FetchSize;
	/**
	 * m_Null records whether the last column read was NULL; m_Closed is set by close and checked
	 * in go.
	 */
	boolean m_Null, m_Closed;

	public jdbcRowSet() throws SQLException
	{
		this(null, new jdbcTmpResultSetMetaData());
	}

	public jdbcRowSet(Vector rows, ResultSetMetaData rsmd) throws SQLException
	{
		// A null row list becomes an empty one, so navigation never needs a null check.
		m_Rows = rows == null ? new Vector() : rows;
		m_Rsmd = rsmd;
	}

	private boolean go(int p)
	{
		if (m_Closed)
			throw err("closed", "24000");
		// Positions are clamped to 0..size+1. With 3 rows, relative(10) from row 1 lands on 4
		// (after last) and returns false, and absolute(-5) becomes -1, clamped to 0 (before
		// first).
		m_Pos = Math.max(0, Math.min(p, m_Rows.size() + 1));
		return m_Pos > 0 && m_Pos <= m_Rows.size();
	}

	private Object get(int c)
	{
		// Re-checking the current position also applies the closed check; a cursor before the
		// first or after the last row fails with 24000.
		if (!go(m_Pos))
			throw err("no current row", "24000");
		Object[] r = (Object[]) m_Rows.get(m_Pos - 1);
		if (c < 1 || c > r.length)
			throw err("no column " + c, "07009");
		// Set on every read, since wasNull reports the last column fetched.
		m_Null = r[c - 1] == null;
		return r[c - 1];
	}

	private BigDecimal number(int c)
	{
		Object o = get(c);
		try
		{
			// NULL reads as zero, as the primitive getters need, while m_Null lets getBigDecimal
			// return null instead. Boolean maps to 1 or 0, and text is trimmed, so " 42 " gives
			// 42.
			return o == null ? BigDecimal.ZERO : o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o instanceof Boolean ? (Boolean) o ? "1" : "0" : o.toString().trim());
		}
		catch (NumberFormatException e)
		{
			// Text BigDecimal cannot parse, such as "abc", fails with 22018.
			throw err("not a number", "22018");
		}
	}

	private <T> T dateTime(int c, java.util.function.Function<LocalDateTime, T> f)
	{
		Object o = get(c);
		try
		{
			// String.valueOf turns null into "null", but o is then not a String, so it stays null
			// and the method returns null.
			String s = String.valueOf(o).trim();
			// Text is parsed by shape: no colon means a date, a colon without a hyphen a time, and
			// both a timestamp; non-text values are used as they are.
			o = !(o instanceof String) ? o : s.indexOf(':') < 0 ? Date.valueOf(s) : s.indexOf('-') < 0 ? Time.valueOf(s) : Timestamp.valueOf(s);
			// Timestamps convert directly and keep their nanoseconds, while other java.util.Date
			// values go through their epoch milliseconds; a value of any other class fails the
			// cast.
			return o == null ? null : f.apply(o instanceof Timestamp ? ((Timestamp) o).toLocalDateTime() : new Timestamp(((java.util.Date) o).getTime()).toLocalDateTime());
		}
		catch (RuntimeException e)
		{
			// Any runtime failure, whether from parsing, the cast or f itself, is reported as
			// 22007.
			throw err("not a date/time", "22007");
		}
	}

	private InputStream in(int c, java.nio.charset.Charset s)
	{
		Object o = get(c);
		// Byte arrays are streamed as they are; other values are streamed as their text encoded in
		// charset s.
		return o == null ? null : new ByteArrayInputStream(o instanceof byte[] ? (byte[]) o : o.toString().getBytes(s));
	}

	public int findColumn(String l)
	{
		int[] r = { 0 };
		call(() ->
		{
			// Scans from the last column down and keeps overwriting, so when several columns share
			// a label or name the lowest index wins. Label and name are compared ignoring case.
			for (int i = m_Rsmd.getColumnCount(); i > 0; i--)
				if (l.equalsIgnoreCase(m_Rsmd.getColumnLabel(i)) || l.equalsIgnoreCase(m_Rsmd.getColumnName(i)))
					r[0] = i;
		});
		// Zero means no column matched either label or name.
		if (r[0] == 0)
			throw err("no column " + l, "42S22");
		return r[0];
	}

	private int column(String l) { return findColumn(l); }
	public boolean next() { return go(m_Pos + 1); }
	public boolean previous() { return go(m_Pos - 1); }
	public boolean first() { return go(1); }
	public boolean last() { return go(m_Rows.size()); }
	/**
	 * A negative row counts from the end: absolute(-1) with 3 rows goes to 3 + 1 - 1 = 3, the last
	 * row.
	 */
	public boolean absolute(int r) { return go(r < 0 ? m_Rows.size() + 1 + r : r); }
	public boolean relative(int r) { return go(m_Pos + r); }
	public void beforeFirst() { go(0); }
	public void afterLast() { go(m_Rows.size() + 1); }
	/**
	 * Both this check and isAfterLast need at least one row, so an empty result is neither before
	 * the first nor after the last row.
	 */
	public boolean isBeforeFirst() { return !go(m_Pos) && m_Pos == 0 && m_Rows.size() > 0; }
	public boolean isAfterLast() { return !go(m_Pos) && m_Pos > 0 && m_Rows.size() > 0; }
	public boolean isFirst() { return go(m_Pos) && m_Pos == 1; }
	public boolean isLast() { return go(m_Pos) && m_Pos == m_Rows.size(); }
	public int getRow() { return go(m_Pos) ? m_Pos : 0; }
	public boolean wasNull() { return m_Null; }
	/**
	 * go is called only for its closed check; the position is unchanged.
	 */
	public ResultSetMetaData getMetaData() { go(m_Pos); return m_Rsmd; }
	public void close() { m_Closed = true; }
	public boolean isClosed() { return m_Closed; }
	public Statement getStatement() { return null; }
	public int getType() { return TYPE_SCROLL_INSENSITIVE; }
	public int getConcurrency() { return CONCUR_READ_ONLY; }
	public int getHoldability() { return HOLD_CURSORS_OVER_COMMIT; }
	public int getFetchDirection() { return FETCH_FORWARD; }
	public void setFetchDirection(int d) { }
	public int getFetchSize() { return m_FetchSize; }
	public void setFetchSize(int r) { m_FetchSize = r; }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	public String getCursorName() { return notSupported(); }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
	public <T> T unwrap(Class<T> c) { return isWrapperFor(c) ? c.cast(this) : notSupported(); }

	public String getString(int c)
	{
		Object o = get(c);
		// Byte arrays come back as lowercase hex, so bytes 0x0A and 0xFF give "0aff"; other values
		// use toString.
		return o instanceof byte[] ? HexFormat.of().formatHex((byte[]) o) : o == null ? null : o.toString();
	}

	public boolean getBoolean(int c)
	{
		String s = getString(c);
		// True for "true" in any case, false for "false" or NULL. Any other text is read as a
		// number, so "2" is true, "0.0" is false and "yes" fails with 22018.
		return "true".equalsIgnoreCase(s) || !"false".equalsIgnoreCase(s) && s != null && number(c).signum() != 0;
	}

	/**
	 * number returns zero for NULL, so m_Null decides whether null is returned instead.
	 */
	public BigDecimal getBigDecimal(int c) { BigDecimal d = number(c); return m_Null ? null : d; }

	public byte[] getBytes(int c)
	{
		Object o = get(c);
		// Strings are returned as their UTF-8 bytes and byte arrays as they are; any other class
		// is refused.
		return o instanceof String ? ((String) o).getBytes(UTF_8) : o == null || o instanceof byte[] ? (byte[]) o : notSupported();
	}

	public <T> T getObject(int c, Class<T> t)
	{
		Object o = get(c);
		// A value already of type t is returned, and String goes through getString. Any other
		// target goes through dateTime, giving LocalDate, LocalTime or otherwise LocalDateTime.
		o = o == null || t.isInstance(o) ? o : t == String.class ? getString(c) : dateTime(c, d -> t == LocalDate.class ? d.toLocalDate() : t == LocalTime.class ? d.toLocalTime() : d);
		// A result that still is not a t is refused, so a target such as Instant, which gets a
		// LocalDateTime, is refused.
		return o == null || t.isInstance(o) ? t.cast(o) : notSupported();
	}

	public Reader getCharacterStream(int c) { String s = getString(c); return s == null ? null : new StringReader(s); }

	public Blob getBlob(int c) throws SQLException
	{
		byte[] b = getBytes(c);
		return b == null ? null : new SerialBlob(b);
	}

	public Clob getClob(int c) throws SQLException
	{
		String s = getString(c);
		return s == null ? null : new SerialClob(s.toCharArray());
	}

	/**
	 * Narrowing follows BigDecimal: the fraction is dropped and high bits are lost, so 3.9 reads
	 * as 3 through getInt and 300 as 44 through getByte.
	 */
	public byte getByte(int c) { return number(c).byteValue(); }
	public short getShort(int c) { return number(c).shortValue(); }
	public int getInt(int c) { return number(c).intValue(); }
	public long getLong(int c) { return number(c).longValue(); }
	public float getFloat(int c) { return number(c).floatValue(); }
	public double getDouble(int c) { return number(c).doubleValue(); }
	/**
	 * The scale argument is ignored.
	 */
	public BigDecimal getBigDecimal(int c, int s) { return getBigDecimal(c); }
	/**
	 * Calendar arguments in the overloads below are ignored.
	 */
	public Date getDate(int c) { return dateTime(c, d -> Date.valueOf(d.toLocalDate())); }
	public Time getTime(int c) { return dateTime(c, d -> Time.valueOf(d.toLocalTime())); }
	public Timestamp getTimestamp(int c) { return dateTime(c, Timestamp::valueOf); }
	public Date getDate(int c, Calendar k) { return getDate(c); }
	public Time getTime(int c, Calendar k) { return getTime(c); }
	public Timestamp getTimestamp(int c, Calendar k) { return getTimestamp(c); }
	/**
	 * Returns the stored object without conversion; the type map in the next overload is ignored
	 * as well.
	 */
	public Object getObject(int c) { return get(c); }
	public Object getObject(int c, Map<String, Class<?>> m) { return get(c); }
	public InputStream getAsciiStream(int c) { return in(c, US_ASCII); }
	public InputStream getUnicodeStream(int c) { return notSupported(); }
	/**
	 * Non-binary values are encoded as UTF-8 for the binary stream and as US-ASCII for the ASCII
	 * stream.
	 */
	public InputStream getBinaryStream(int c) { return in(c, UTF_8); }
	public String getNString(int c) { return getString(c); }
	public Reader getNCharacterStream(int c) { return getCharacterStream(c); }
	public Ref getRef(int c) { return notSupported(); }
	public Array getArray(int c) { return notSupported(); }
	public URL getURL(int c) { return notSupported(); }
	public RowId getRowId(int c) { return notSupported(); }
	public NClob getNClob(int c) { return notSupported(); }
	public SQLXML getSQLXML(int c) { return notSupported(); }
	/**
	 * The by-name getters resolve the label first, so an unknown name fails with 42S22 before the
	 * current row is checked.
	 */
	public String getString(String l) { return getString(column(l)); }
	public boolean getBoolean(String l) { return getBoolean(column(l)); }
	public byte getByte(String l) { return getByte(column(l)); }
	public short getShort(String l) { return getShort(column(l)); }
	public int getInt(String l) { return getInt(column(l)); }
	public long getLong(String l) { return getLong(column(l)); }
	public float getFloat(String l) { return getFloat(column(l)); }
	public double getDouble(String l) { return getDouble(column(l)); }
	public BigDecimal getBigDecimal(String l) { return getBigDecimal(column(l)); }
	public BigDecimal getBigDecimal(String l, int s) { return getBigDecimal(column(l), s); }
	public byte[] getBytes(String l) { return getBytes(column(l)); }
	public Date getDate(String l) { return getDate(column(l)); }
	public Time getTime(String l) { return getTime(column(l)); }
	public Timestamp getTimestamp(String l) { return getTimestamp(column(l)); }
	public Date getDate(String l, Calendar k) { return getDate(column(l)); }
	public Time getTime(String l, Calendar k) { return getTime(column(l)); }
	public Timestamp getTimestamp(String l, Calendar k) { return getTimestamp(column(l)); }
	public Object getObject(String l) { return get(column(l)); }
	public <T> T getObject(String l, Class<T> t) { return getObject(column(l), t); }
	public Object getObject(String l, Map<String, Class<?>> m) { return get(column(l)); }
	public InputStream getAsciiStream(String l) { return getAsciiStream(column(l)); }
	public InputStream getUnicodeStream(String l) { return getUnicodeStream(column(l)); }
	public InputStream getBinaryStream(String l) { return getBinaryStream(column(l)); }
	public Reader getCharacterStream(String l) { return getCharacterStream(column(l)); }
	public Blob getBlob(String l) throws SQLException { return getBlob(column(l)); }
	public Clob getClob(String l) throws SQLException { return getClob(column(l)); }
	public String getNString(String l) { return getString(column(l)); }
	public Reader getNCharacterStream(String l) { return getCharacterStream(column(l)); }
	public Ref getRef(String l) { return notSupported(); }
	public Array getArray(String l) { return notSupported(); }
	public URL getURL(String l) { return notSupported(); }
	public RowId getRowId(String l) { return notSupported(); }
	public NClob getNClob(String l) { return notSupported(); }
	public SQLXML getSQLXML(String l) { return notSupported(); }

	/**
	 * Every update, insert and delete method is refused through notSupported, so the rows never
	 * change through this interface.
	 */
	public boolean rowUpdated() { return notSupported(); }
	public boolean rowInserted() { return notSupported(); }
	public boolean rowDeleted() { return notSupported(); }
	public void insertRow() { notSupported(); }
	public void updateRow() { notSupported(); }
	public void deleteRow() { notSupported(); }
	public void refreshRow() { notSupported(); }
	public void cancelRowUpdates() { notSupported(); }
	public void moveToInsertRow() { notSupported(); }
	public void moveToCurrentRow() { notSupported(); }
	public void updateNull(int c) { notSupported(); }
	public void updateBoolean(int c, boolean x) { notSupported(); }
	public void updateByte(int c, byte x) { notSupported(); }
	public void updateShort(int c, short x) { notSupported(); }
	public void updateInt(int c, int x) { notSupported(); }
	public void updateLong(int c, long x) { notSupported(); }
	public void updateFloat(int c, float x) { notSupported(); }
	public void updateDouble(int c, double x) { notSupported(); }
	public void updateBigDecimal(int c, BigDecimal x) { notSupported(); }
	public void updateString(int c, String x) { notSupported(); }
	public void updateNString(int c, String x) { notSupported(); }
	public void updateBytes(int c, byte[] x) { notSupported(); }
	public void updateDate(int c, Date x) { notSupported(); }
	public void updateTime(int c, Time x) { notSupported(); }
	public void updateTimestamp(int c, Timestamp x) { notSupported(); }
	public void updateObject(int c, Object x) { notSupported(); }
	public void updateObject(int c, Object x, int s) { notSupported(); }
	public void updateRef(int c, Ref x) { notSupported(); }
	public void updateArray(int c, Array x) { notSupported(); }
	public void updateRowId(int c, RowId x) { notSupported(); }
	public void updateSQLXML(int c, SQLXML x) { notSupported(); }
	public void updateBlob(int c, Blob x) { notSupported(); }
	public void updateBlob(int c, InputStream x) { notSupported(); }
	public void updateBlob(int c, InputStream x, long n) { notSupported(); }
	public void updateClob(int c, Clob x) { notSupported(); }
	public void updateClob(int c, Reader x) { notSupported(); }
	public void updateClob(int c, Reader x, long n) { notSupported(); }
	public void updateNClob(int c, NClob x) { notSupported(); }
	public void updateNClob(int c, Reader x) { notSupported(); }
	public void updateNClob(int c, Reader x, long n) { notSupported(); }
	public void updateAsciiStream(int c, InputStream x) { notSupported(); }
	public void updateAsciiStream(int c, InputStream x, int n) { notSupported(); }
	public void updateAsciiStream(int c, InputStream x, long n) { notSupported(); }
	public void updateBinaryStream(int c, InputStream x) { notSupported(); }
	public void updateBinaryStream(int c, InputStream x, int n) { notSupported(); }
	public void updateBinaryStream(int c, InputStream x, long n) { notSupported(); }
	public void updateCharacterStream(int c, Reader x) { notSupported(); }
	public void updateCharacterStream(int c, Reader x, int n) { notSupported(); }
	public void updateCharacterStream(int c, Reader x, long n) { notSupported(); }
	public void updateNCharacterStream(int c, Reader x) { notSupported(); }
	public void updateNCharacterStream(int c, Reader x, long n) { notSupported(); }
	public void updateNull(String l) { notSupported(); }
	public void updateBoolean(String l, boolean x) { notSupported(); }
	public void updateByte(String l, byte x) { notSupported(); }
	public void updateShort(String l, short x) { notSupported(); }
	public void updateInt(String l, int x) { notSupported(); }
	public void updateLong(String l, long x) { notSupported(); }
	public void updateFloat(String l, float x) { notSupported(); }
	public void updateDouble(String l, double x) { notSupported(); }
	public void updateBigDecimal(String l, BigDecimal x) { notSupported(); }
	public void updateString(String l, String x) { notSupported(); }
	public void updateNString(String l, String x) { notSupported(); }
	public void updateBytes(String l, byte[] x) { notSupported(); }
	public void updateDate(String l, Date x) { notSupported(); }
	public void updateTime(String l, Time x) { notSupported(); }
	public void updateTimestamp(String l, Timestamp x) { notSupported(); }
	public void updateObject(String l, Object x) { notSupported(); }
	public void updateObject(String l, Object x, int s) { notSupported(); }
	public void updateRef(String l, Ref x) { notSupported(); }
	public void updateArray(String l, Array x) { notSupported(); }
	public void updateRowId(String l, RowId x) { notSupported(); }
	public void updateSQLXML(String l, SQLXML x) { notSupported(); }
	public void updateBlob(String l, Blob x) { notSupported(); }
	public void updateBlob(String l, InputStream x) { notSupported(); }
	public void updateBlob(String l, InputStream x, long n) { notSupported(); }
	public void updateClob(String l, Clob x) { notSupported(); }
	public void updateClob(String l, Reader x) { notSupported(); }
	public void updateClob(String l, Reader x, long n) { notSupported(); }
	public void updateNClob(String l, NClob x) { notSupported(); }
	public void updateNClob(String l, Reader x) { notSupported(); }
	public void updateNClob(String l, Reader x, long n) { notSupported(); }
	public void updateAsciiStream(String l, InputStream x) { notSupported(); }
	public void updateAsciiStream(String l, InputStream x, int n) { notSupported(); }
	public void updateAsciiStream(String l, InputStream x, long n) { notSupported(); }
	public void updateBinaryStream(String l, InputStream x) { notSupported(); }
	public void updateBinaryStream(String l, InputStream x, int n) { notSupported(); }
	public void updateBinaryStream(String l, InputStream x, long n) { notSupported(); }
	public void updateCharacterStream(String l, Reader x) { notSupported(); }
	public void updateCharacterStream(String l, Reader x, int n) { notSupported(); }
	public void updateCharacterStream(String l, Reader x, long n) { notSupported(); }
	public void updateNCharacterStream(String l, Reader x) { notSupported(); }
	public void updateNCharacterStream(String l, Reader x, long n) { notSupported(); }
}
