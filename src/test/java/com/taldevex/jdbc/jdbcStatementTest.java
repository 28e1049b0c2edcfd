/*
 * Shared helpers and tests for the basic connection and statement path. URL is the embedded
 * driver's prefix that every test class extends with a database name, rows renders a result set as
 * text, and code returns an expected SQLException's error code; the other test classes use URL and
 * rows from here. The tests check the data and lock files in the home directory, password checks,
 * a connection limit, types and rows across a reopen, and that a failing INSERT keeps none of its
 * rows. otherProgram starts a second JVM, so locking between processes is covered as well as
 * between connections.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.*;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The statement path through JDBC: connect, CREATE / DROP TABLE, INSERT, SELECT, kept across a reopen. */
public class jdbcStatementTest
{
	/**
	 * jdbc:, the product name, :embedded:, then the database name; URL + "conn" opens conn.dbn in
	 * db.home.
	 */
	static final String URL = "jdbc:" + jdbcConstants.DATABASE_PRODUCT_NAME + ":embedded:";
	static File m_Home;

	@BeforeAll
	static void home() throws Exception
	{
		m_Home = Files.createTempDirectory("db").toFile();
		System.setProperty("db.home", m_Home.getPath());
	}

	static int code(org.junit.jupiter.api.function.Executable e)
	{
		return assertThrows(SQLException.class, e).getErrorCode();
	}

	/**
	 * Each column is read with getString, so SQL NULL prints as null and an empty result gives the
	 * empty string; the metadata is asked for on every column.
	 */
	static String rows(ResultSet r) throws SQLException
	{
		StringBuilder b = new StringBuilder();
		while (r.next())
			for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
				b.append(r.getString(i)).append(i == r.getMetaData().getColumnCount() ? ";" : ",");
		return b.toString();
	}

	/** Runs example/RunSql.java in another JVM: it connects to the database and runs the script. */
	static String otherProgram(String database, String script) throws Exception
	{
		// The script goes through a file whose path is passed to the second program, and db.home
		// is passed on its command line so both JVMs use the same directory.
		File sql = new File(m_Home, "other.sql");
		Files.writeString(sql.toPath(), script);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Ddb.home=" + m_Home, "-cp", "target/classes",
			"example/RunSql.java", URL + database, sql.getPath()).redirectErrorStream(true).start();
		// readAllBytes returns only once the child closes its output, so this waits for the
		// program to end.
		return new String(p.getInputStream().readAllBytes());
	}

	@Test
	void anotherProgramIsRefusedWhileTheDatabaseIsOpen() throws Exception
	{
		// a .lck file that a program which died left behind does not stand in the way
		assertTrue(new File(m_Home, "busy.lck").createNewFile());
		// While this connection holds the database, the other JVM fails with error 2014; after
		// close, the same script inserts its row.
		try (Connection c = DriverManager.getConnection(URL + "busy"))
		{
			c.createStatement().execute("CREATE TABLE t (a INTEGER)");
			assertTrue(otherProgram("busy", "INSERT INTO t VALUES (1);").contains("error 2014"));
		}
		assertTrue(otherProgram("busy", "INSERT INTO t VALUES (1);").contains("1 row(s)"));
	}

	@Test
	void dropDatabaseLeavesADatabaseAnotherProgramHasOpen() throws Exception
	{
		try (Connection c = DriverManager.getConnection(URL + "held"))
		{
			// DROP DATABASE from another program refuses a database held open here, so held.dbn
			// stays in place.
			assertTrue(otherProgram("other", "DROP DATABASE held;").contains("error 2014"));
			assertTrue(new File(m_Home, "held.dbn").exists());
		}
		// one whose program died still drops
		assertTrue(new File(m_Home, "held.lck").createNewFile());
		// The drop must remove both the data file and the lock file.
		assertTrue(otherProgram("other", "DROP DATABASE held;").contains("0 row(s)"));
		assertFalse(new File(m_Home, "held.dbn").exists() || new File(m_Home, "held.lck").exists());
	}

	@Test
	void connectCreatesReopensAndChecksThePassword() throws Exception
	{
		jdbcEmbeddedDriver d = new jdbcEmbeddedDriver();
		// A URL with another product prefix is declined: acceptsURL is false and connect returns
		// null rather than throwing, as JDBC drivers do for URLs not their own.
		assertFalse(d.acceptsURL("jdbc:other:embedded:x"));
		assertNull(d.connect("jdbc:other:embedded:x", new Properties()));
		assertTrue(d.acceptsURL(URL + "conn"));
		Properties p = new Properties();
		p.setProperty("user", "ann");
		p.setProperty("password", "secret");
		Connection c = d.connect(URL + "conn", p);
		// Opening creates the data file and a .lck file beside it; close removes the .lck.
		assertTrue(new File(m_Home, "conn.dbn").exists() && new File(m_Home, "conn.lck").exists());
		c.createStatement().execute("CREATE TABLE t (a INTEGER)");
		c.close();
		assertTrue(c.isClosed());
		assertFalse(new File(m_Home, "conn.lck").exists());
		p.setProperty("password", "wrong");
		assertEquals(15095, code(() -> d.connect(URL + "conn", p)));
		// The user was created as ann but is given as ANN here and still connects, while a wrong
		// password fails with 15095.
		try (Connection c2 = DriverManager.getConnection(URL + "conn", "ANN", "secret"))
		{
			assertEquals("", rows(c2.createStatement().executeQuery("SELECT * FROM t")));
			// db.maxConnections is read at connect time: with c2 and c3 open a third connection
			// fails with 2004; the property is cleared in finally so later tests are not limited.
			System.setProperty("db.maxConnections", "2");
			try (Connection c3 = DriverManager.getConnection(URL + "conn", "ANN", "secret"))
			{
				assertEquals(2004, code(() -> DriverManager.getConnection(URL + "conn", "ANN", "secret")));
			}
			finally
			{
				System.clearProperty("db.maxConnections");
			}
		}
	}

	@Test
	void tablesRowsAndTypesSurviveAReopen() throws Exception
	{
		try (Connection c = DriverManager.getConnection(URL + "types"); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE t (i INTEGER NOT NULL, s SMALLINT, b BIGINT, d DECIMAL(7,2), r REAL, f DOUBLE, c CHAR(3), v VARCHAR(10) DEFAULT 'dv',"
				+ " dt DATE, tm TIME, ts TIMESTAMP, ok BOOLEAN)");
			// Two rows in one INSERT give an update count of 2; 3000000000 is past the int range,
			// so BIGINT is exercised.
			assertEquals(2, s.executeUpdate("INSERT INTO t VALUES (1, 2, 3000000000, 12.5, 1.5, 2.25, 'ab', 'xy', DATE '2024-02-29', TIME '10:11:12',"
				+ " TIMESTAMP '2024-01-02 03:04:05', TRUE), (2, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, FALSE)"));
			// Columns left out of the list take their DEFAULT, so v becomes dv and the rest stay
			// null.
			assertEquals(1, s.executeUpdate("INSERT INTO t (ok, i) VALUES (FALSE, 3)"));
			assertEquals(15011, code(() -> s.execute("CREATE TABLE t (x INTEGER)")));
			PreparedStatement p = c.prepareStatement("INSERT INTO t (i, v) VALUES (4, 'row' || '4')");
			// 300 executions of one prepared statement; all 300 rows must come back after the
			// reopen, and the file must stay under 1 << 20 bytes, 1 MiB.
			for (int i = 0; i < 300; i++)
				p.executeUpdate();
		}
		try (Connection c = DriverManager.getConnection(URL + "types"); Statement s = c.createStatement())
		{
			ResultSet r = s.executeQuery("SELECT * FROM t");
			ResultSetMetaData m = r.getMetaData();
			assertEquals(12, m.getColumnCount());
			assertEquals("I", m.getColumnName(1));
			assertEquals(Types.INTEGER, m.getColumnType(1));
			assertEquals(Types.DECIMAL, m.getColumnType(4));
			assertEquals(Types.TIMESTAMP, m.getColumnType(11));
			// DECIMAL(7,2) prints 12.50, CHAR(3) pads ab to ab plus a space, TIMESTAMP prints a .0
			// fraction, and the omitted BOOLEAN stays null in the 300 row4 rows.
			assertEquals("1,2,3000000000,12.50,1.5,2.25,ab ,xy,2024-02-29,10:11:12,2024-01-02 03:04:05.0,true;"
				+ "2,null,null,null,null,null,null,null,null,null,null,false;3,null,null,null,null,null,null,dv,null,null,null,false;" + "4,null,null,null,null,null,null,row4,null,null,null,null;".repeat(300), rows(r));
			r = s.executeQuery("SELECT ok, v AS x FROM t WHERE i = 1");
			// The alias x is reported in upper case as the column label X.
			assertEquals("X", r.getMetaData().getColumnLabel(2));
			assertEquals("true,xy;", rows(r));
			s.execute("DROP TABLE t");
			assertEquals(15009, code(() -> s.executeQuery("SELECT * FROM t")));
			// The name t is free again after DROP TABLE.
			s.execute("CREATE TABLE t (x INTEGER)");
			assertEquals("", rows(s.executeQuery("SELECT x FROM t")));
		}
		assertTrue(new File(m_Home, "types.dbn").length() < 1 << 20);
	}

	@Test
	void insertRefusesBadRowsAndLeavesNoneOfThem() throws Exception
	{
		try (Connection c = DriverManager.getConnection(URL + "bad"); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE t (a INTEGER NOT NULL, b VARCHAR(3))");
			// 1016 for a row with fewer values than columns, whether it is the only row or a later
			// one; then 25204 for NULL in a NOT NULL column, 25015 for text in INTEGER, 25201 for
			// 'long' in VARCHAR(3), 15004 for an unknown column and 10001 for an unknown command.
			assertEquals(1016, code(() -> s.execute("INSERT INTO t VALUES (1)")));
			assertEquals(1016, code(() -> s.execute("INSERT INTO t (a, b) VALUES (1, 'x'), (2)")));
			assertEquals(25204, code(() -> s.execute("INSERT INTO t VALUES (1, 'x'), (NULL, 'y')")));
			assertEquals(25015, code(() -> s.execute("INSERT INTO t VALUES ('one', 'x')")));
			assertEquals(25201, code(() -> s.execute("INSERT INTO t VALUES (1, 'long')")));
			assertEquals(15004, code(() -> s.execute("INSERT INTO t (a, nope) VALUES (1, 'x')")));
			assertEquals(10001, code(() -> s.execute("FROB t")));
			// No failed statement left a row, including the valid first rows of the multi-row
			// inserts.
			assertEquals("", rows(s.executeQuery("SELECT * FROM t")));
		}
	}
}
