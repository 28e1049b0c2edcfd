/*
 * Checks schemas, views, users, roles, grants and database commands over connections opened by con
 * as named users; a wrong password or a dropped user makes connecting throw. All tests share one
 * home directory, so the sec database and its users persist between the first two tests, and code
 * turns an expected failure into its error code.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.*;
import org.junit.jupiter.api.*;

/** Schemas, views, users, roles and privileges; databases. */
public class jdbcSecurityTest
{
	static File m_Home;

	@BeforeAll
	static void home() throws Exception
	{
		m_Home = java.nio.file.Files.createTempDirectory("db").toFile();
	}

	/**
	 * Other test classes set db.home to their own directories, so it is set again before each
	 * connect; the URL suffix names the database.
	 */
	static Connection con(String db, String user, String password) throws SQLException
	{
		System.setProperty("db.home", m_Home.getPath());
		return DriverManager.getConnection(jdbcStatementTest.URL + db, user, password);
	}

	static int code(Statement s, String sql)
	{
		return assertThrows(SQLException.class, () -> s.execute(sql)).getErrorCode();
	}

	@Test
	void schemasAndViews() throws Exception
	{
		try (Connection c = con("sec", "ann", "a"); Statement s = c.createStatement())
		{
			s.execute("CREATE SCHEMA shop");
			s.execute("CREATE TABLE shop.item (id INTEGER, name VARCHAR(10), price INTEGER)");
			s.execute("INSERT INTO shop.item VALUES (1, 'pen', 2), (2, 'ink', 9)");
			// dear keeps only rows priced above 5, so pen at 2 is filtered out; every renames all
			// three columns.
			s.execute("CREATE VIEW shop.dear AS SELECT id, name FROM shop.item WHERE price > 5");
			s.execute("CREATE VIEW shop.every (code, label, cost) AS SELECT id, name, price FROM shop.item");
			assertEquals("2,ink;", jdbcStatementTest.rows(s.executeQuery("SELECT * FROM shop.dear")));
			assertEquals("ink,9;", jdbcStatementTest.rows(s.executeQuery("SELECT d.name, i.price FROM shop.dear d, shop.item i WHERE d.id = i.id")));
			// An insert through the renaming view reaches shop.item, as the id listing 1;2;3;
			// shows, while inserting through the filtering view is refused with 15068.
			s.execute("INSERT INTO shop.every (code, label) VALUES (3, 'cap')");
			assertEquals(15068, code(s, "INSERT INTO shop.dear VALUES (4, 'x')"));
			assertEquals("1;2;3;", jdbcStatementTest.rows(s.executeQuery("SELECT id FROM shop.item ORDER BY id")));
			// RESTRICT fails while the schema still holds objects; CASCADE below drops the table
			// and the remaining view together.
			assertEquals(15093, code(s, "DROP SCHEMA shop RESTRICT"));
			s.execute("DROP VIEW shop.dear");
			assertEquals(15009, code(s, "SELECT * FROM shop.dear"));
			s.execute("DROP SCHEMA shop CASCADE");
			assertEquals(15009, code(s, "SELECT * FROM shop.item"));
		}
	}

	@Test
	void usersRolesAndGrants() throws Exception
	{
		try (Connection c = con("sec", "ann", "a"); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE doc (id INTEGER)");
			s.execute("INSERT INTO doc VALUES (1)");
			s.execute("CREATE USER bob PASSWORD 'b1'");
			s.execute("CREATE USER cy PASSWORD 'c1'");
			s.execute("CREATE ROLE readers");
			// bob gets SELECT only through the role readers; cy gets INSERT directly, with the
			// right to pass it on.
			s.execute("GRANT SELECT ON doc TO readers");
			s.execute("GRANT readers TO bob");
			s.execute("GRANT INSERT ON doc TO cy WITH GRANT OPTION");
			try (Connection b = con("sec", "bob", "b1"); Statement t = b.createStatement())
			{
				// Tables ann creates live in schema ann, so other users name the table ann.doc.
				assertEquals("1;", jdbcStatementTest.rows(t.executeQuery("SELECT * FROM ann.doc")));
				assertEquals(15087, code(t, "INSERT INTO ann.doc VALUES (2)"));
				assertEquals(15087, code(t, "CREATE USER eve PASSWORD 'e'"));
				// A user may change his own password, after which the old one is refused.
				t.execute("ALTER USER bob PASSWORD 'b2'");
			}
			assertThrows(SQLException.class, () -> con("sec", "bob", "b1"));
			try (Connection y = con("sec", "cy", "c1"); Statement t = y.createStatement())
			{
				t.execute("INSERT INTO ann.doc VALUES (3)");
				assertEquals(15087, code(t, "SELECT * FROM ann.doc"));
				// cy passes INSERT on to PUBLIC through the grant option; ann revokes it again
				// below.
				t.execute("GRANT INSERT ON ann.doc TO PUBLIC");
			}
			s.execute("REVOKE readers FROM bob");
			s.execute("REVOKE INSERT ON doc FROM PUBLIC");
			// With the role revoked and PUBLIC's INSERT gone, bob can neither read nor insert.
			try (Connection b = con("sec", "bob", "b2"); Statement t = b.createStatement())
			{
				assertEquals(15087, code(t, "SELECT * FROM ann.doc"));
				assertEquals(15087, code(t, "INSERT INTO ann.doc VALUES (4)"));
			}
			s.execute("GRANT SELECT ON doc TO PUBLIC");
			s.execute("DROP ROLE readers");
			s.execute("DROP USER bob");
			assertThrows(SQLException.class, () -> con("sec", "bob", "b2"));
			// Rows 1 and 3 remain: 2 and 4 were refused and 3 came from cy.
			assertEquals("1;3;", jdbcStatementTest.rows(s.executeQuery("SELECT * FROM doc ORDER BY id")));
		}
	}

	@Test
	void databasesAreMadeConnectedToAndDropped() throws Exception
	{
		// Null user and password connect without credentials.
		try (Connection c = con("one", null, null); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE a (x INTEGER)");
			s.execute("CREATE DATABASE two");
			// CREATE DATABASE makes a file named by the upper-cased name plus .dbn in the home
			// directory.
			assertTrue(new File(m_Home, "TWO.dbn").exists());
			assertEquals(50008, code(s, "CREATE DATABASE two"));
			// With a second connection to one open, CONNECT TO two is refused with 86038; once it
			// is closed, the CONNECT below, given user public, succeeds.
			try (Connection other = con("one", null, null))
			{
				assertEquals(86038, code(s, "CONNECT TO two"));
			}
			s.execute("CONNECT TO two USER public USING 'PUBLIC'");
			s.execute("CREATE TABLE b (y INTEGER)");
			// After switching, the statement works in two, so table a of one is not found.
			assertEquals(15009, code(s, "SELECT * FROM a"));
			// The database in use cannot be dropped, so the statement switches back to one first.
			assertEquals(15033, code(s, "DROP DATABASE two"));
			s.execute("CONNECT TO one");
			s.execute("DROP DATABASE two");
			assertFalse(new File(m_Home, "TWO.dbn").exists());
			s.execute("DISCONNECT");
			// After DISCONNECT the statement has no database, so any query fails with 2003.
			assertEquals(2003, code(s, "SELECT * FROM a"));
		}
	}
}
