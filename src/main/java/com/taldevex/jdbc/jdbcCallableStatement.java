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
	private jdbcRowSet m_Out;

	jdbcCallableStatement(jdbcConnection c, String q)
	{
		super(c, q, false);
	}

	/** The OUT values of the last execution, as a row. */
	private jdbcRowSet out() throws SQLException
	{
		if (m_Out == null)
		{
			Object[] v = m_Last == null ? null : m_Last.getOutValues();
			if (v == null)
				throw err("no OUT values", "07009");
			jdbcTmpResultSetMetaData d = new jdbcTmpResultSetMetaData();
			for (int i = 1; i <= v.length; i++)
				d.addBlankColumn(i);
			m_Out = new jdbcRowSet(new Vector<Object[]>(List.of(new Object[][] { v })), d);
			m_Out.next();
		}
		return m_Out;
	}

	public boolean execute()
	{
		m_Out = null;
		return super.execute();
	}

	public Array getArray(String p0) throws SQLException { return notSupported(); }
	public Array getArray(int p0) throws SQLException { return out().getArray(p0); }
	public BigDecimal getBigDecimal(String p0) throws SQLException { return notSupported(); }
	public BigDecimal getBigDecimal(int p0, int p1) throws SQLException { return out().getBigDecimal(p0, p1); }
	public BigDecimal getBigDecimal(int p0) throws SQLException { return out().getBigDecimal(p0); }
	public Blob getBlob(String p0) throws SQLException { return notSupported(); }
	public Blob getBlob(int p0) throws SQLException { return out().getBlob(p0); }
	public boolean getBoolean(String p0) throws SQLException { return notSupported(); }
	public boolean getBoolean(int p0) throws SQLException { return out().getBoolean(p0); }
	public byte getByte(String p0) throws SQLException { return notSupported(); }
	public byte getByte(int p0) throws SQLException { return out().getByte(p0); }
	public byte[] getBytes(String p0) throws SQLException { return notSupported(); }
	public byte[] getBytes(int p0) throws SQLException { return out().getBytes(p0); }
	public Reader getCharacterStream(String p0) throws SQLException { return notSupported(); }
	public Reader getCharacterStream(int p0) throws SQLException { return out().getCharacterStream(p0); }
	public Clob getClob(String p0) throws SQLException { return notSupported(); }
	public Clob getClob(int p0) throws SQLException { return out().getClob(p0); }
	public Date getDate(String p0, Calendar p1) throws SQLException { return notSupported(); }
	public Date getDate(String p0) throws SQLException { return notSupported(); }
	public Date getDate(int p0, Calendar p1) throws SQLException { return out().getDate(p0, p1); }
	public Date getDate(int p0) throws SQLException { return out().getDate(p0); }
	public double getDouble(String p0) throws SQLException { return notSupported(); }
	public double getDouble(int p0) throws SQLException { return out().getDouble(p0); }
	public float getFloat(String p0) throws SQLException { return notSupported(); }
	public float getFloat(int p0) throws SQLException { return out().getFloat(p0); }
	public int getInt(String p0) throws SQLException { return notSupported(); }
	public int getInt(int p0) throws SQLException { return out().getInt(p0); }
	public long getLong(String p0) throws SQLException { return notSupported(); }
	public long getLong(int p0) throws SQLException { return out().getLong(p0); }
	public Reader getNCharacterStream(String p0) throws SQLException { return notSupported(); }
	public Reader getNCharacterStream(int p0) throws SQLException { return out().getNCharacterStream(p0); }
	public NClob getNClob(String p0) throws SQLException { return notSupported(); }
	public NClob getNClob(int p0) throws SQLException { return out().getNClob(p0); }
	public String getNString(String p0) throws SQLException { return notSupported(); }
	public String getNString(int p0) throws SQLException { return out().getNString(p0); }
	public <T> T getObject(String p0, Class<T> p1) throws SQLException { return notSupported(); }
	public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException { return notSupported(); }
	public Object getObject(String p0) throws SQLException { return notSupported(); }
	public <T> T getObject(int p0, Class<T> p1) throws SQLException { return out().getObject(p0, p1); }
	public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException { return out().getObject(p0, p1); }
	public Object getObject(int p0) throws SQLException { return out().getObject(p0); }
	public Ref getRef(String p0) throws SQLException { return notSupported(); }
	public Ref getRef(int p0) throws SQLException { return out().getRef(p0); }
	public RowId getRowId(String p0) throws SQLException { return notSupported(); }
	public RowId getRowId(int p0) throws SQLException { return out().getRowId(p0); }
	public SQLXML getSQLXML(String p0) throws SQLException { return notSupported(); }
	public SQLXML getSQLXML(int p0) throws SQLException { return out().getSQLXML(p0); }
	public short getShort(String p0) throws SQLException { return notSupported(); }
	public short getShort(int p0) throws SQLException { return out().getShort(p0); }
	public String getString(String p0) throws SQLException { return notSupported(); }
	public String getString(int p0) throws SQLException { return out().getString(p0); }
	public Time getTime(String p0, Calendar p1) throws SQLException { return notSupported(); }
	public Time getTime(String p0) throws SQLException { return notSupported(); }
	public Time getTime(int p0, Calendar p1) throws SQLException { return out().getTime(p0, p1); }
	public Time getTime(int p0) throws SQLException { return out().getTime(p0); }
	public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException { return notSupported(); }
	public Timestamp getTimestamp(String p0) throws SQLException { return notSupported(); }
	public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException { return out().getTimestamp(p0, p1); }
	public Timestamp getTimestamp(int p0) throws SQLException { return out().getTimestamp(p0); }
	public URL getURL(String p0) throws SQLException { return notSupported(); }
	public URL getURL(int p0) throws SQLException { return out().getURL(p0); }
	public void registerOutParameter(String p0, int p1, String p2) throws SQLException { notSupported(); }
	public void registerOutParameter(String p0, int p1, int p2) throws SQLException { notSupported(); }
	public void registerOutParameter(String p0, int p1) throws SQLException { notSupported(); }
	public void registerOutParameter(int p0, int p1, String p2) throws SQLException { if (m_Values.size() < p0) set(p0, null); }
	public void registerOutParameter(int p0, int p1, int p2) throws SQLException { if (m_Values.size() < p0) set(p0, null); }
	public void registerOutParameter(int p0, int p1) throws SQLException { if (m_Values.size() < p0) set(p0, null); }
	public void setAsciiStream(String p0, InputStream p1, int p2) throws SQLException { notSupported(); }
	public void setAsciiStream(String p0, InputStream p1, long p2) throws SQLException { notSupported(); }
	public void setAsciiStream(String p0, InputStream p1) throws SQLException { notSupported(); }
	public void setBigDecimal(String p0, BigDecimal p1) throws SQLException { notSupported(); }
	public void setBinaryStream(String p0, InputStream p1, int p2) throws SQLException { notSupported(); }
	public void setBinaryStream(String p0, InputStream p1, long p2) throws SQLException { notSupported(); }
	public void setBinaryStream(String p0, InputStream p1) throws SQLException { notSupported(); }
	public void setBlob(String p0, InputStream p1, long p2) throws SQLException { notSupported(); }
	public void setBlob(String p0, InputStream p1) throws SQLException { notSupported(); }
	public void setBlob(String p0, Blob p1) throws SQLException { notSupported(); }
	public void setBoolean(String p0, boolean p1) throws SQLException { notSupported(); }
	public void setByte(String p0, byte p1) throws SQLException { notSupported(); }
	public void setBytes(String p0, byte[] p1) throws SQLException { notSupported(); }
	public void setCharacterStream(String p0, Reader p1, int p2) throws SQLException { notSupported(); }
	public void setCharacterStream(String p0, Reader p1, long p2) throws SQLException { notSupported(); }
	public void setCharacterStream(String p0, Reader p1) throws SQLException { notSupported(); }
	public void setClob(String p0, Reader p1, long p2) throws SQLException { notSupported(); }
	public void setClob(String p0, Reader p1) throws SQLException { notSupported(); }
	public void setClob(String p0, Clob p1) throws SQLException { notSupported(); }
	public void setDate(String p0, Date p1, Calendar p2) throws SQLException { notSupported(); }
	public void setDate(String p0, Date p1) throws SQLException { notSupported(); }
	public void setDouble(String p0, double p1) throws SQLException { notSupported(); }
	public void setFloat(String p0, float p1) throws SQLException { notSupported(); }
	public void setInt(String p0, int p1) throws SQLException { notSupported(); }
	public void setLong(String p0, long p1) throws SQLException { notSupported(); }
	public void setNCharacterStream(String p0, Reader p1, long p2) throws SQLException { notSupported(); }
	public void setNCharacterStream(String p0, Reader p1) throws SQLException { notSupported(); }
	public void setNClob(String p0, Reader p1, long p2) throws SQLException { notSupported(); }
	public void setNClob(String p0, Reader p1) throws SQLException { notSupported(); }
	public void setNClob(String p0, NClob p1) throws SQLException { notSupported(); }
	public void setNString(String p0, String p1) throws SQLException { notSupported(); }
	public void setNull(String p0, int p1, String p2) throws SQLException { notSupported(); }
	public void setNull(String p0, int p1) throws SQLException { notSupported(); }
	public void setObject(String p0, Object p1, int p2, int p3) throws SQLException { notSupported(); }
	public void setObject(String p0, Object p1, int p2) throws SQLException { notSupported(); }
	public void setObject(String p0, Object p1) throws SQLException { notSupported(); }
	public void setRowId(String p0, RowId p1) throws SQLException { notSupported(); }
	public void setSQLXML(String p0, SQLXML p1) throws SQLException { notSupported(); }
	public void setShort(String p0, short p1) throws SQLException { notSupported(); }
	public void setString(String p0, String p1) throws SQLException { notSupported(); }
	public void setTime(String p0, Time p1, Calendar p2) throws SQLException { notSupported(); }
	public void setTime(String p0, Time p1) throws SQLException { notSupported(); }
	public void setTimestamp(String p0, Timestamp p1, Calendar p2) throws SQLException { notSupported(); }
	public void setTimestamp(String p0, Timestamp p1) throws SQLException { notSupported(); }
	public void setURL(String p0, URL p1) throws SQLException { notSupported(); }
	public boolean wasNull() throws SQLException { return out().wasNull(); }
}
