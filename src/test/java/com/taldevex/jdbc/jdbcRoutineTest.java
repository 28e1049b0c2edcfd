/*
 * Exercises stored routines over one shared embedded connection: Java methods of this class are
 * registered by their external names as a procedure and a function, SQL-bodied functions and a
 * method are created beside them, and the tests then call, query, drop and re-resolve them, partly
 * as a second user. The static connection and statement are opened once before all tests and
 * shared by them, so objects one test creates remain for the others and each test uses names of
 * its own. SIGNAL is checked on its own and inside a BEFORE trigger, where it must stop the whole
 * insert.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.*;
import org.junit.jupiter.api.*;

/** Procedures with OUT parameters, Java and SQL functions, SIGNAL, triggers. */
public class jdbcRoutineTest
{
	static Connection m_Con;
	static Statement m_S;

	/**
	 * Body of the procedure outs: each wrapper carries one INOUT or OUT value that the engine
	 * reads back after the call. i adds a to what came in, so IN 5 and INOUT 100 give 105; l gives
	 * 10000000000 plus a, past the int range, so the BIGINT path is tested; none is never set, so
	 * its OUT parameter must come back as SQL NULL.
	 */
	public static void outs(int a, jdbcInOutIntWrapper i, jdbcInOutLongWrapper l, jdbcInOutShortWrapper s, jdbcInOutDoubleWrapper d, jdbcInOutFloatWrapper f,
		jdbcInOutBigDecimalWrapper b, jdbcInOutStringWrapper t, jdbcInOutBooleanWrapper z, jdbcInOutDateWrapper dt, jdbcInOutTimeWrapper tm,
		jdbcInOutTimestampWrapper ts, jdbcInOutIntWrapper none)
	{
		i.set(i.get() + a);
		l.set(10000000000L + a);
		s.set((short) 7);
		d.set(1.5);
		f.set(2.5f);
		b.set(new BigDecimal("3.25"));
		t.set("t" + a);
		z.set(true);
		dt.set(Date.valueOf("2024-01-02"));
		tm.set(Time.valueOf("10:11:12"));
		ts.set(Timestamp.valueOf("2024-01-02 03:04:05"));
	}

	/**
	 * Serves as the body of the Java function twice and also of the procedure tools.dbl, which
	 * declares no OUT parameter for the returned value.
	 */
	public static int twice(int x)
	{
		return 2 * x;
	}

	@BeforeAll
	static void open() throws Exception
	{
		// db.home must be set before the first connection, since it is the directory that holds
		// the database files; a fresh temporary directory gives each run an empty database.
		System.setProperty("db.home", java.nio.file.Files.createTempDirectory("db").toString());
		m_Con = DriverManager.getConnection(jdbcStatementTest.URL + "routine");
		m_S = m_Con.createStatement();
	}

	@AfterAll
	static void close() throws Exception
	{
		m_Con.close();
	}

	/**
	 * Renders a result as text through jdbcStatementTest.rows: columns joined by commas and each
	 * row ended by a semicolon, so two rows of three columns read like 2,4,3;3,6,4;.
	 */
	static String query(String sql) throws SQLException
	{
		return jdbcStatementTest.rows(m_S.executeQuery(sql));
	}

	@Test
	void procedureOutParametersComeBack() throws Exception
	{
		m_S.execute("CREATE PROCEDURE outs (IN a INTEGER, INOUT i INTEGER, OUT l BIGINT, OUT s SMALLINT, OUT d DOUBLE, OUT f REAL, OUT b DECIMAL(5,2),"
			+ " OUT t VARCHAR(5), OUT z BOOLEAN, OUT dt DATE, OUT tm TIME, OUT ts TIMESTAMP, OUT none INTEGER) LANGUAGE JAVA PARAMETER STYLE JAVA"
			+ " EXTERNAL NAME 'com.taldevex.jdbc.jdbcRoutineTest::outs'");
		CallableStatement c = m_Con.prepareCall("CALL outs(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		c.setInt(1, 5);
		// Parameter 2 is INOUT, so it is both set here and registered in the loop below.
		c.setInt(2, 100);
		// All twelve parameters from 2 to 13 are registered as VARCHAR, yet they are read below as
		// int, long, date and so on, so the driver must convert each OUT value to whatever the
		// getter asks for.
		for (int i = 2; i <= 13; i++)
			c.registerOutParameter(i, Types.VARCHAR);
		c.execute();
		assertEquals(105, c.getInt(2));
		assertEquals(10000000005L, c.getLong(3));
		assertEquals(7, c.getShort(4));
		assertEquals(1.5, c.getDouble(5));
		assertEquals(2.5f, c.getFloat(6));
		assertEquals(new BigDecimal("3.25"), c.getBigDecimal(7));
		assertEquals("t5", c.getString(8));
		assertTrue(c.getBoolean(9));
		assertEquals(Date.valueOf("2024-01-02"), c.getDate(10));
		assertEquals(Time.valueOf("10:11:12"), c.getTime(11));
		assertEquals(Timestamp.valueOf("2024-01-02 03:04:05"), c.getTimestamp(12));
		// wasNull refers to the last get, so getInt must be called before it.
		c.getInt(13);
		assertTrue(c.wasNull());
	}

	@Test
	void functionsWorkInQueriesAndDropFormsRemoveThem() throws Exception
	{
		// This external name uses a dot before the method, the procedure above a double colon;
		// both forms must resolve.
		m_S.execute("CREATE FUNCTION twice (x INTEGER) RETURNS INTEGER LANGUAGE JAVA EXTERNAL NAME 'com.taldevex.jdbc.jdbcRoutineTest.twice'");
		m_S.execute("CREATE FUNCTION plus1 (x INTEGER) RETURNS INTEGER LANGUAGE SQL RETURN x + 1");
		m_S.execute("CREATE METHOD half (x DOUBLE) RETURNS DOUBLE RETURN x / 2");
		m_S.execute("CREATE TABLE f (a INTEGER)");
		m_S.execute("INSERT INTO f VALUES (1), (2), (3)");
		// For a = 1 twice gives 2 and plus1 gives 2, not greater, so that row is filtered out; a =
		// 2 gives 4 > 3 and a = 3 gives 6 > 4.
		assertEquals("2,4,3;3,6,4;", query("SELECT a, twice(a), plus1(a) FROM f WHERE twice(a) > plus1(a) ORDER BY a"));
		// half divides a DOUBLE, so 3 / 2 is 1.5 rather than 1.
		assertEquals("6,5,1.5;", query("VALUES (twice(3), plus1(4), half(3))"));
		// Each routine is dropped by a different form, FUNCTION, ROUTINE and SPECIFIC; afterwards
		// every call must fail with 15023, the code also given below for a routine that cannot be
		// found.
		m_S.execute("DROP FUNCTION twice");
		m_S.execute("DROP ROUTINE plus1");
		m_S.execute("DROP SPECIFIC half");
		for (String f : new String[] { "twice", "plus1", "half" })
			assertEquals(15023, assertThrows(SQLException.class, () -> query("VALUES (" + f + "(1))")).getErrorCode());
	}

	/**
	 * Runs sql on a fresh statement of the given connection, so the same check can run as another
	 * user, and returns the error code of the SQLException it must throw; the test fails if none
	 * is thrown.
	 */
	static int code(Connection c, String sql)
	{
		return assertThrows(SQLException.class, () -> c.createStatement().execute(sql)).getErrorCode();
	}

	@Test
	void routinesQualifiedBySchemaAreFoundThroughTheirSchemaOnly() throws Exception
	{
		m_S.execute("CREATE SCHEMA tools");
		m_S.execute("CREATE PROCEDURE tools.dbl (IN x INTEGER) LANGUAGE JAVA EXTERNAL NAME 'com.taldevex.jdbc.jdbcRoutineTest.twice'");
		m_S.execute("CREATE FUNCTION tools.inc (x INTEGER) RETURNS INTEGER RETURN x + 1");
		// An unqualified inc with another body, so the result shows which one was resolved:
		// tools.inc(1) is 2, inc(1) is 11.
		m_S.execute("CREATE FUNCTION inc (x INTEGER) RETURNS INTEGER RETURN x + 10");
		m_S.execute("CALL tools.dbl(2)");
		// Unqualified dbl is not found although tools.dbl exists, so a routine in another schema
		// is reached only through its schema name.
		assertEquals(15023, code(m_Con, "CALL dbl(2)"));
		assertEquals("2,11;", query("VALUES (tools.inc(1), inc(1))"));
		m_S.execute("CREATE USER bob PASSWORD 'b'");
		try (Connection b = DriverManager.getConnection(jdbcStatementTest.URL + "routine", "bob", "b"))
		{
			// bob may neither create nor drop routines in tools, and the unqualified inc made by
			// the first connection is not found from his connection.
			assertEquals(15087, code(b, "CREATE FUNCTION tools.dec (x INTEGER) RETURNS INTEGER RETURN x - 1"));
			assertEquals(15087, code(b, "DROP FUNCTION tools.inc"));
			assertEquals(15023, code(b, "VALUES (inc(1))"));
		}
		m_S.execute("DROP PROCEDURE tools.dbl");
		m_S.execute("DROP FUNCTION tools.inc");
		// After the drops the schema-qualified procedure is gone, while the unqualified inc still
		// answers 11.
		assertEquals(15023, code(m_Con, "CALL tools.dbl(2)"));
		assertEquals("11;", query("VALUES (inc(1))"));
		m_S.execute("DROP FUNCTION inc");
	}

	@Test
	void systemFunctionsAnswerForTheCallingConnection() throws Exception
	{
		m_S.execute("CREATE USER sam PASSWORD 's'");
		// Seven values in one row; the first five are compared as a group, CURRENT_SESSION and
		// CURRENT_TRANSACTION separately.
		String sql = "VALUES (SYSDATE, USERID, CURRENT_USER, CURRENT_SCHEMA, CURRENT_PATH, CURRENT_SESSION, CURRENT_TRANSACTION)";
		try (Connection c = DriverManager.getConnection(jdbcStatementTest.URL + "routine", "sam", "s"))
		{
			// Without autocommit the next two queries share one transaction, so
			// CURRENT_TRANSACTION must match between them and change only after commit.
			c.setAutoCommit(false);
			String[] a = jdbcStatementTest.rows(c.createStatement().executeQuery(sql)).split(","), b = jdbcStatementTest.rows(c.createStatement().executeQuery(sql)).split(",");
			// For user sam, USERID, CURRENT_USER, CURRENT_SCHEMA and CURRENT_PATH all read SAM in
			// upper case; SYSDATE is compared with the text of LocalDate.now.
			assertEquals(java.time.LocalDate.now() + ",SAM,SAM,SAM,SAM", String.join(",", java.util.Arrays.copyOf(a, 5)));
			assertEquals(a[6], b[6]);
			c.commit();
			assertNotEquals(a[6], jdbcStatementTest.rows(c.createStatement().executeQuery(sql)).split(",")[6]);
			// The same query on the shared connection must show another CURRENT_SESSION, so the
			// value belongs to the calling connection.
			assertNotEquals(a[5], query(sql).split(",")[5]);
		}
	}

	@Test
	void signalRaisesItsStateAndText() throws Exception
	{
		// SIGNAL outside any routine throws at once, with the SQLSTATE and message exactly as
		// given.
		SQLException e = assertThrows(SQLException.class, () -> m_S.execute("SIGNAL SQLSTATE '75001' SET MESSAGE_TEXT = 'no way'"));
		assertEquals("75001", e.getSQLState());
		assertEquals("no way", e.getMessage());
	}

	@Test
	void triggersRunAtTheirTimeWithTheirRows() throws Exception
	{
		m_S.execute("CREATE TABLE g (a INTEGER)");
		m_S.execute("CREATE TABLE audit (what VARCHAR(5), v INTEGER)");
		m_S.execute("CREATE TRIGGER ti AFTER INSERT ON g REFERENCING NEW AS n FOR EACH ROW INSERT INTO audit VALUES ('ins', n.a)");
		m_S.execute("CREATE TRIGGER tu AFTER UPDATE ON g REFERENCING OLD AS o NEW AS n FOR EACH ROW INSERT INTO audit VALUES ('upd', n.a * 10 + o.a)");
		m_S.execute("CREATE TRIGGER td BEFORE DELETE ON g REFERENCING OLD AS o FOR EACH ROW INSERT INTO audit VALUES ('del', o.a)");
		m_S.execute("CREATE TRIGGER ts AFTER INSERT ON g FOR EACH STATEMENT INSERT INTO audit VALUES ('stmt', 0)");
		m_S.execute("INSERT INTO g VALUES (1), (2)");
		m_S.execute("UPDATE g SET a = 3 WHERE a = 2");
		m_S.execute("DELETE FROM g WHERE a = 1");
		// The two row inserts log ins,1 and ins,2, then the statement trigger logs once; updating
		// 2 to 3 logs n.a * 10 + o.a = 3 * 10 + 2 = 32; the delete logs the old row's 1.
		assertEquals("ins,1;ins,2;stmt,0;upd,32;del,1;", query("SELECT * FROM audit"));
		// A BEFORE row trigger that signals: g still holding only 3 afterwards shows that neither
		// 8 nor 9 was kept.
		m_S.execute("CREATE TRIGGER stop BEFORE INSERT ON g FOR EACH ROW SIGNAL SQLSTATE '75002' SET MESSAGE_TEXT = 'stop'");
		assertEquals("75002", assertThrows(SQLException.class, () -> m_S.execute("INSERT INTO g VALUES (8), (9)")).getSQLState());
		assertEquals("3;", query("SELECT * FROM g"));
		m_S.execute("DROP TRIGGER stop");
		m_S.execute("DROP TRIGGER ti");
		// With ti dropped this insert adds no ins row, but ts still fires, so audit ends with two
		// stmt rows.
		m_S.execute("INSERT INTO g VALUES (4)");
		assertEquals("3;4;", query("SELECT * FROM g ORDER BY a"));
		assertEquals("2;", query("SELECT COUNT(*) FROM audit WHERE what = 'stmt'"));
	}
}
