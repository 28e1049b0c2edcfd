/*
 * Extends the JDBC Driver contract with URL and Properties accessors, and by default refuses
 * getParentLogger with SQLFeatureNotSupportedException.
 */
package com.taldevex.jdbc;

import java.sql.Driver;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public interface jdbcInfoDriver extends Driver
{
	public String getURL();

	public Properties getProperties();

	default Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
