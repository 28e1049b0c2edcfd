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
	Vector m_Rows;
	ResultSetMetaData m_Rsmd;
	int m_Pos, m_FetchSize;
	boolean m_Null, m_Closed;

	public jdbcRowSet() throws SQLException
	{
		this(null, new jdbcTmpResultSetMetaData());
	}

	public jdbcRowSet(Vector rows, ResultSetMetaData rsmd) throws SQLException
	{
		m_Rows = rows == null ? new Vector() : rows;
		m_Rsmd = rsmd;
	}

	private boolean go(int p)
	{
		if (m_Closed)
			throw err("closed", "24000");
		m_Pos = Math.max(0, Math.min(p, m_Rows.size() + 1));
		return m_Pos > 0 && m_Pos <= m_Rows.size();
	}

	private Object get(int c)
	{
		if (!go(m_Pos))
			throw err("no current row", "24000");
		Object[] r = (Object[]) m_Rows.get(m_Pos - 1);
		if (c < 1 || c > r.length)
			throw err("no column " + c, "07009");
		m_Null = r[c - 1] == null;
		return r[c - 1];
	}

	private BigDecimal n(int c)
	{
		Object o = get(c);
		try
		{
			return o == null ? BigDecimal.ZERO : o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o instanceof Boolean ? (Boolean) o ? "1" : "0" : o.toString().trim());
		}
		catch (NumberFormatException e)
		{
			throw err("not a number", "22018");
		}
	}

	private <T> T dt(int c, java.util.function.Function<LocalDateTime, T> f)
	{
		Object o = get(c);
		try
		{
			String s = String.valueOf(o).trim();
			o = !(o instanceof String) ? o : s.indexOf(':') < 0 ? Date.valueOf(s) : s.indexOf('-') < 0 ? Time.valueOf(s) : Timestamp.valueOf(s);
			return o == null ? null : f.apply(o instanceof Timestamp ? ((Timestamp) o).toLocalDateTime() : new Timestamp(((java.util.Date) o).getTime()).toLocalDateTime());
		}
		catch (RuntimeException e)
		{
			throw err("not a date/time", "22007");
		}
	}

	private InputStream in(int c, java.nio.charset.Charset s)
	{
		Object o = get(c);
		return o == null ? null : new ByteArrayInputStream(o instanceof byte[] ? (byte[]) o : o.toString().getBytes(s));
	}

	public int findColumn(String l)
	{
		int[] r = { 0 };
		call(() ->
		{
			for (int i = m_Rsmd.getColumnCount(); i > 0; i--)
				if (l.equalsIgnoreCase(m_Rsmd.getColumnLabel(i)) || l.equalsIgnoreCase(m_Rsmd.getColumnName(i)))
					r[0] = i;
		});
		if (r[0] == 0)
			throw err("no column " + l, "42S22");
		return r[0];
	}

	private int f(String l) { return findColumn(l); }
	public boolean next() { return go(m_Pos + 1); }
	public boolean previous() { return go(m_Pos - 1); }
	public boolean first() { return go(1); }
	public boolean last() { return go(m_Rows.size()); }
	public boolean absolute(int r) { return go(r < 0 ? m_Rows.size() + 1 + r : r); }
	public boolean relative(int r) { return go(m_Pos + r); }
	public void beforeFirst() { go(0); }
	public void afterLast() { go(m_Rows.size() + 1); }
	public boolean isBeforeFirst() { return !go(m_Pos) && m_Pos == 0 && m_Rows.size() > 0; }
	public boolean isAfterLast() { return !go(m_Pos) && m_Pos > 0 && m_Rows.size() > 0; }
	public boolean isFirst() { return go(m_Pos) && m_Pos == 1; }
	public boolean isLast() { return go(m_Pos) && m_Pos == m_Rows.size(); }
	public int getRow() { return go(m_Pos) ? m_Pos : 0; }
	public boolean wasNull() { return m_Null; }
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
	public String getCursorName() { return nf(); }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
	public <T> T unwrap(Class<T> c) { return isWrapperFor(c) ? c.cast(this) : nf(); }

	public String getString(int c)
	{
		Object o = get(c);
		return o instanceof byte[] ? HexFormat.of().formatHex((byte[]) o) : o == null ? null : o.toString();
	}

	public boolean getBoolean(int c)
	{
		String s = getString(c);
		return "true".equalsIgnoreCase(s) || !"false".equalsIgnoreCase(s) && s != null && n(c).signum() != 0;
	}

	public BigDecimal getBigDecimal(int c) { BigDecimal d = n(c); return m_Null ? null : d; }

	public byte[] getBytes(int c)
	{
		Object o = get(c);
		return o instanceof String ? ((String) o).getBytes(UTF_8) : o == null || o instanceof byte[] ? (byte[]) o : nf();
	}

	public <T> T getObject(int c, Class<T> t)
	{
		Object o = get(c);
		o = o == null || t.isInstance(o) ? o : t == String.class ? getString(c) : dt(c, d -> t == LocalDate.class ? d.toLocalDate() : t == LocalTime.class ? d.toLocalTime() : d);
		return o == null || t.isInstance(o) ? t.cast(o) : nf();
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

	public byte getByte(int c) { return n(c).byteValue(); }
	public short getShort(int c) { return n(c).shortValue(); }
	public int getInt(int c) { return n(c).intValue(); }
	public long getLong(int c) { return n(c).longValue(); }
	public float getFloat(int c) { return n(c).floatValue(); }
	public double getDouble(int c) { return n(c).doubleValue(); }
	public BigDecimal getBigDecimal(int c, int s) { return getBigDecimal(c); }
	public Date getDate(int c) { return dt(c, d -> Date.valueOf(d.toLocalDate())); }
	public Time getTime(int c) { return dt(c, d -> Time.valueOf(d.toLocalTime())); }
	public Timestamp getTimestamp(int c) { return dt(c, Timestamp::valueOf); }
	public Date getDate(int c, Calendar k) { return getDate(c); }
	public Time getTime(int c, Calendar k) { return getTime(c); }
	public Timestamp getTimestamp(int c, Calendar k) { return getTimestamp(c); }
	public Object getObject(int c) { return get(c); }
	public Object getObject(int c, Map<String, Class<?>> m) { return get(c); }
	public InputStream getAsciiStream(int c) { return in(c, US_ASCII); }
	public InputStream getUnicodeStream(int c) { return nf(); }
	public InputStream getBinaryStream(int c) { return in(c, UTF_8); }
	public String getNString(int c) { return getString(c); }
	public Reader getNCharacterStream(int c) { return getCharacterStream(c); }
	public Ref getRef(int c) { return nf(); }
	public Array getArray(int c) { return nf(); }
	public URL getURL(int c) { return nf(); }
	public RowId getRowId(int c) { return nf(); }
	public NClob getNClob(int c) { return nf(); }
	public SQLXML getSQLXML(int c) { return nf(); }
	public String getString(String l) { return getString(f(l)); }
	public boolean getBoolean(String l) { return getBoolean(f(l)); }
	public byte getByte(String l) { return getByte(f(l)); }
	public short getShort(String l) { return getShort(f(l)); }
	public int getInt(String l) { return getInt(f(l)); }
	public long getLong(String l) { return getLong(f(l)); }
	public float getFloat(String l) { return getFloat(f(l)); }
	public double getDouble(String l) { return getDouble(f(l)); }
	public BigDecimal getBigDecimal(String l) { return getBigDecimal(f(l)); }
	public BigDecimal getBigDecimal(String l, int s) { return getBigDecimal(f(l), s); }
	public byte[] getBytes(String l) { return getBytes(f(l)); }
	public Date getDate(String l) { return getDate(f(l)); }
	public Time getTime(String l) { return getTime(f(l)); }
	public Timestamp getTimestamp(String l) { return getTimestamp(f(l)); }
	public Date getDate(String l, Calendar k) { return getDate(f(l)); }
	public Time getTime(String l, Calendar k) { return getTime(f(l)); }
	public Timestamp getTimestamp(String l, Calendar k) { return getTimestamp(f(l)); }
	public Object getObject(String l) { return get(f(l)); }
	public <T> T getObject(String l, Class<T> t) { return getObject(f(l), t); }
	public Object getObject(String l, Map<String, Class<?>> m) { return get(f(l)); }
	public InputStream getAsciiStream(String l) { return getAsciiStream(f(l)); }
	public InputStream getUnicodeStream(String l) { return getUnicodeStream(f(l)); }
	public InputStream getBinaryStream(String l) { return getBinaryStream(f(l)); }
	public Reader getCharacterStream(String l) { return getCharacterStream(f(l)); }
	public Blob getBlob(String l) throws SQLException { return getBlob(f(l)); }
	public Clob getClob(String l) throws SQLException { return getClob(f(l)); }
	public String getNString(String l) { return getString(f(l)); }
	public Reader getNCharacterStream(String l) { return getCharacterStream(f(l)); }
	public Ref getRef(String l) { return nf(); }
	public Array getArray(String l) { return nf(); }
	public URL getURL(String l) { return nf(); }
	public RowId getRowId(String l) { return nf(); }
	public NClob getNClob(String l) { return nf(); }
	public SQLXML getSQLXML(String l) { return nf(); }

	public boolean rowUpdated() { return nf(); }
	public boolean rowInserted() { return nf(); }
	public boolean rowDeleted() { return nf(); }
	public void insertRow() { nf(); }
	public void updateRow() { nf(); }
	public void deleteRow() { nf(); }
	public void refreshRow() { nf(); }
	public void cancelRowUpdates() { nf(); }
	public void moveToInsertRow() { nf(); }
	public void moveToCurrentRow() { nf(); }
	public void updateNull(int c) { nf(); }
	public void updateBoolean(int c, boolean x) { nf(); }
	public void updateByte(int c, byte x) { nf(); }
	public void updateShort(int c, short x) { nf(); }
	public void updateInt(int c, int x) { nf(); }
	public void updateLong(int c, long x) { nf(); }
	public void updateFloat(int c, float x) { nf(); }
	public void updateDouble(int c, double x) { nf(); }
	public void updateBigDecimal(int c, BigDecimal x) { nf(); }
	public void updateString(int c, String x) { nf(); }
	public void updateNString(int c, String x) { nf(); }
	public void updateBytes(int c, byte[] x) { nf(); }
	public void updateDate(int c, Date x) { nf(); }
	public void updateTime(int c, Time x) { nf(); }
	public void updateTimestamp(int c, Timestamp x) { nf(); }
	public void updateObject(int c, Object x) { nf(); }
	public void updateObject(int c, Object x, int s) { nf(); }
	public void updateRef(int c, Ref x) { nf(); }
	public void updateArray(int c, Array x) { nf(); }
	public void updateRowId(int c, RowId x) { nf(); }
	public void updateSQLXML(int c, SQLXML x) { nf(); }
	public void updateBlob(int c, Blob x) { nf(); }
	public void updateBlob(int c, InputStream x) { nf(); }
	public void updateBlob(int c, InputStream x, long n) { nf(); }
	public void updateClob(int c, Clob x) { nf(); }
	public void updateClob(int c, Reader x) { nf(); }
	public void updateClob(int c, Reader x, long n) { nf(); }
	public void updateNClob(int c, NClob x) { nf(); }
	public void updateNClob(int c, Reader x) { nf(); }
	public void updateNClob(int c, Reader x, long n) { nf(); }
	public void updateAsciiStream(int c, InputStream x) { nf(); }
	public void updateAsciiStream(int c, InputStream x, int n) { nf(); }
	public void updateAsciiStream(int c, InputStream x, long n) { nf(); }
	public void updateBinaryStream(int c, InputStream x) { nf(); }
	public void updateBinaryStream(int c, InputStream x, int n) { nf(); }
	public void updateBinaryStream(int c, InputStream x, long n) { nf(); }
	public void updateCharacterStream(int c, Reader x) { nf(); }
	public void updateCharacterStream(int c, Reader x, int n) { nf(); }
	public void updateCharacterStream(int c, Reader x, long n) { nf(); }
	public void updateNCharacterStream(int c, Reader x) { nf(); }
	public void updateNCharacterStream(int c, Reader x, long n) { nf(); }
	public void updateNull(String l) { nf(); }
	public void updateBoolean(String l, boolean x) { nf(); }
	public void updateByte(String l, byte x) { nf(); }
	public void updateShort(String l, short x) { nf(); }
	public void updateInt(String l, int x) { nf(); }
	public void updateLong(String l, long x) { nf(); }
	public void updateFloat(String l, float x) { nf(); }
	public void updateDouble(String l, double x) { nf(); }
	public void updateBigDecimal(String l, BigDecimal x) { nf(); }
	public void updateString(String l, String x) { nf(); }
	public void updateNString(String l, String x) { nf(); }
	public void updateBytes(String l, byte[] x) { nf(); }
	public void updateDate(String l, Date x) { nf(); }
	public void updateTime(String l, Time x) { nf(); }
	public void updateTimestamp(String l, Timestamp x) { nf(); }
	public void updateObject(String l, Object x) { nf(); }
	public void updateObject(String l, Object x, int s) { nf(); }
	public void updateRef(String l, Ref x) { nf(); }
	public void updateArray(String l, Array x) { nf(); }
	public void updateRowId(String l, RowId x) { nf(); }
	public void updateSQLXML(String l, SQLXML x) { nf(); }
	public void updateBlob(String l, Blob x) { nf(); }
	public void updateBlob(String l, InputStream x) { nf(); }
	public void updateBlob(String l, InputStream x, long n) { nf(); }
	public void updateClob(String l, Clob x) { nf(); }
	public void updateClob(String l, Reader x) { nf(); }
	public void updateClob(String l, Reader x, long n) { nf(); }
	public void updateNClob(String l, NClob x) { nf(); }
	public void updateNClob(String l, Reader x) { nf(); }
	public void updateNClob(String l, Reader x, long n) { nf(); }
	public void updateAsciiStream(String l, InputStream x) { nf(); }
	public void updateAsciiStream(String l, InputStream x, int n) { nf(); }
	public void updateAsciiStream(String l, InputStream x, long n) { nf(); }
	public void updateBinaryStream(String l, InputStream x) { nf(); }
	public void updateBinaryStream(String l, InputStream x, int n) { nf(); }
	public void updateBinaryStream(String l, InputStream x, long n) { nf(); }
	public void updateCharacterStream(String l, Reader x) { nf(); }
	public void updateCharacterStream(String l, Reader x, int n) { nf(); }
	public void updateCharacterStream(String l, Reader x, long n) { nf(); }
	public void updateNCharacterStream(String l, Reader x) { nf(); }
	public void updateNCharacterStream(String l, Reader x, long n) { nf(); }
}
