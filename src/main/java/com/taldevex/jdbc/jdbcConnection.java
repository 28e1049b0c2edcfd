package com.taldevex.jdbc;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/** The JDBC connection: a session on the database the URL names. */
public class jdbcConnection implements Connection
{
	public jdbcConnection(String url, String user, String password, Driver driver) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.jdbcConnection");
	}

	public void abort(Executor p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.abort");
	}

	public void clearWarnings() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.clearWarnings");
	}

	public void close() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.close");
	}

	public void commit() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.commit");
	}

	public Array createArrayOf(String p0, Object[] p1) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createArrayOf");
	}

	public Blob createBlob() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createBlob");
	}

	public Clob createClob() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createClob");
	}

	public NClob createNClob() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createNClob");
	}

	public SQLXML createSQLXML() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createSQLXML");
	}

	public Statement createStatement() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createStatement");
	}

	public Statement createStatement(int p0, int p1) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createStatement");
	}

	public Statement createStatement(int p0, int p1, int p2) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createStatement");
	}

	public Struct createStruct(String p0, Object[] p1) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.createStruct");
	}

	public boolean getAutoCommit() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getAutoCommit");
	}

	public String getCatalog() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getCatalog");
	}

	public Properties getClientInfo() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getClientInfo");
	}

	public String getClientInfo(String p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getClientInfo");
	}

	public int getHoldability() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getHoldability");
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getMetaData");
	}

	public int getNetworkTimeout() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getNetworkTimeout");
	}

	public String getSchema() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getSchema");
	}

	public int getTransactionIsolation() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getTransactionIsolation");
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getTypeMap");
	}

	public SQLWarning getWarnings() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.getWarnings");
	}

	public boolean isClosed() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.isClosed");
	}

	public boolean isReadOnly() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.isReadOnly");
	}

	public boolean isValid(int p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.isValid");
	}

	public boolean isWrapperFor(Class<?> p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.isWrapperFor");
	}

	public String nativeSQL(String p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.nativeSQL");
	}

	public CallableStatement prepareCall(String p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareCall");
	}

	public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareCall");
	}

	public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareCall");
	}

	public PreparedStatement prepareStatement(String p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareStatement");
	}

	public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareStatement");
	}

	public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareStatement");
	}

	public PreparedStatement prepareStatement(String p0, int p1) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareStatement");
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareStatement");
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.prepareStatement");
	}

	public void releaseSavepoint(Savepoint p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.releaseSavepoint");
	}

	public void rollback() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.rollback");
	}

	public void rollback(Savepoint p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.rollback");
	}

	public void setAutoCommit(boolean p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setAutoCommit");
	}

	public void setCatalog(String p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setCatalog");
	}

	public void setClientInfo(Properties p0) throws SQLClientInfoException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setClientInfo");
	}

	public void setClientInfo(String p0, String p1) throws SQLClientInfoException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setClientInfo");
	}

	public void setHoldability(int p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setHoldability");
	}

	public void setNetworkTimeout(Executor p0, int p1) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setNetworkTimeout");
	}

	public void setReadOnly(boolean p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setReadOnly");
	}

	public Savepoint setSavepoint() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setSavepoint");
	}

	public Savepoint setSavepoint(String p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setSavepoint");
	}

	public void setSchema(String p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setSchema");
	}

	public void setTransactionIsolation(int p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setTransactionIsolation");
	}

	public void setTypeMap(Map<String, Class<?>> p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.setTypeMap");
	}

	public <T> T unwrap(Class<T> p0) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcConnection.unwrap");
	}
}
