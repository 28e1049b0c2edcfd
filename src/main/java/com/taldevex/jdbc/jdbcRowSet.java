package com.taldevex.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class jdbcRowSet
{
	public jdbcRowSet() throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcRowSet.jdbcRowSet");
	}

	public jdbcRowSet(Vector rows, ResultSetMetaData rsmd) throws SQLException
	{
		throw new UnsupportedOperationException("GAP-TODO jdbcRowSet.jdbcRowSet");
	}
}
