/*
 * Checks data changes over JDBC: UPDATE, DELETE, INSERT … SELECT, identity columns, keys and
 * constraints, indexes, ALTER TABLE and batches. All tests share one connection and statement. par
 * and chi are filled once before any test; the key test changes par, and the other tests build and
 * drop their own tables.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import org.junit.jupiter.api.*;

/** UPDATE, DELETE, INSERT ... SELECT, identity, keys and constraints, indexes, ALTER TABLE, batches. */
public class jdbcChangeTest
{
	static Connection m_Con;
	static Statement m_S;

	@BeforeAll
	static void open() throws Exception
	{
		System.setProperty("db.home", java.nio.file.Files.createTempDirectory("db").toString());
		// The URL prefix comes from jdbcStatementTest, with this class's database name "change".
		m_Con = DriverManager.getConnection(jdbcStatementTest.URL + "change");
		m_S = m_Con.createStatement();
		m_S.execute("CREATE TABLE par (id INTEGER PRIMARY KEY, name VARCHAR(10) UNIQUE, qty INTEGER CONSTRAINT pos CHECK (qty >= 0))");
		m_S.execute("CREATE TABLE chi (cid INTEGER GENERATED ALWAYS AS IDENTITY, pid INTEGER, note VARCHAR(10), FOREIGN KEY (pid) REFERENCES par (id))");
		m_S.execute("INSERT INTO par VALUES (1, 'one', 5), (2, 'two', 0), (3, 'three', 7)");
	}

	@AfterAll
	static void close() throws Exception
	{
		m_Con.close();
	}

	static String query(String sql) throws SQLException
	{
		return jdbcStatementTest.rows(m_S.executeQuery(sql));
	}

	static int code(String sql)
	{
		// Runs SQL that must fail and returns the driver's error code.
		return assertThrows(SQLException.class, () -> m_S.execute(sql)).getErrorCode();
	}

	@Test
	void updateAndDeleteCountAndChangeTheRightRows() throws Exception
	{
		m_S.execute("CREATE TABLE u (a INTEGER, b VARCHAR(5))");
		m_S.execute("INSERT INTO u VALUES (1, 'a'), (2, 'b'), (3, 'c'), (4, NULL)");
		// Only a = 2 and 3 match, so they become 20 and 30 and get "!" appended.
		assertEquals(2, m_S.executeUpdate("UPDATE u SET a = a * 10, b = b || '!' WHERE a BETWEEN 2 AND 3"));
		// The NULL in b is printed as "null", and the ORDER BY puts row 4 between 1 and 20.
		assertEquals("1,a;4,null;20,b!;30,c!;", query("SELECT * FROM u ORDER BY a"));
		assertEquals(1, m_S.executeUpdate("DELETE FROM u WHERE b IS NULL"));
		assertEquals(3, m_S.executeUpdate("DELETE FROM u"));
		assertEquals("", query("SELECT * FROM u"));
		m_S.execute("DROP TABLE u");
	}

	@Test
	void insertSelectCopiesRows() throws Exception
	{
		m_S.execute("CREATE TABLE cp (a INTEGER, b VARCHAR(10))");
		// The column list is in reverse order. The first branch gives ids 1 and 2, and the second
		// gives one (9, 'x') row per par id above 1, which is two rows whatever the key test has
		// done to par.
		assertEquals(4, m_S.executeUpdate("INSERT INTO cp (b, a) SELECT name, id FROM par WHERE id < 3 UNION ALL SELECT 'x', 9 FROM par WHERE id > 1"));
		assertEquals("1,one;2,two;9,x;9,x;", query("SELECT * FROM cp ORDER BY a"));
		// The query reads the target table as it stood before the statement's first row.
		assertEquals(4, m_S.executeUpdate("INSERT INTO cp SELECT a + 10, b FROM cp WHERE a < 15"));
		assertEquals("1,one;2,two;9,x;9,x;11,one;12,two;19,x;19,x;", query("SELECT * FROM cp ORDER BY a"));
		m_S.execute("DROP TABLE cp");
	}

	@Test
	void identityFillsItselfAndReturnsGeneratedKeys() throws Exception
	{
		m_S.execute("CREATE TABLE idt (id BIGINT IDENTITY, v VARCHAR(5))");
		assertEquals(2, m_S.executeUpdate("INSERT INTO idt (v) VALUES ('a'), ('b')", Statement.RETURN_GENERATED_KEYS));
		assertEquals("1;2;", jdbcStatementTest.rows(m_S.getGeneratedKeys()));
		assertEquals("ID", m_S.getGeneratedKeys().getMetaData().getColumnName(1));
		// After an explicit 10 the next generated key is 11, so generation continues above the
		// largest value stored.
		m_S.execute("INSERT INTO idt (id, v) VALUES (10, 'c')");
		PreparedStatement p = m_Con.prepareStatement("INSERT INTO idt (v) VALUES ('d')", Statement.RETURN_GENERATED_KEYS);
		p.executeUpdate();
		assertEquals("11;", jdbcStatementTest.rows(p.getGeneratedKeys()));
		assertEquals(10054, code("UPDATE idt SET id = 5"));
		StringBuilder many = new StringBuilder("INSERT INTO idt (v) VALUES ('x')");
		for (int i = 0; i < 5000; i++)
			many.append(", ('x')");
		// 5001 rows with keys requested are refused as a whole, and the count stays at the 4 rows
		// a, b, c and d.
		assertEquals(10053, assertThrows(SQLException.class, () -> m_S.execute(many.toString(), Statement.RETURN_GENERATED_KEYS)).getErrorCode());
		assertEquals("4;", query("SELECT COUNT(*) FROM idt"));
		m_S.execute("DROP TABLE idt");
	}

	@Test
	void keysChecksAndReferencesRefuseBadRows() throws Exception
	{
		assertEquals(25229, code("INSERT INTO par VALUES (1, 'uno', 1)"));
		// A duplicate UNIQUE name fails with the same code as a duplicate primary key.
		assertEquals(25229, code("INSERT INTO par VALUES (4, 'one', 1)"));
		assertEquals(26803, code("INSERT INTO par VALUES (4, 'four', -1)"));
		// The message carries the constraint name, in upper case.
		assertTrue(assertThrows(SQLException.class, () -> m_S.execute("UPDATE par SET qty = -1")).getMessage().contains("POS"));
		// One bad row rejects the whole statement, so id 5 is not stored either.
		assertEquals(26803, code("INSERT INTO par VALUES (5, 'five', 1), (6, 'six', -2)"));
		// A NULL qty passes CHECK (qty >= 0).
		m_S.execute("INSERT INTO par VALUES (7, 'seven', NULL)");
		m_S.execute("DELETE FROM par WHERE id = 7");
		m_S.execute("INSERT INTO chi (pid, note) VALUES (1, 'a'), (NULL, 'n')");
		// The statement fails as a whole, so the valid pid 2 row is not kept either.
		assertEquals(85000, code("INSERT INTO chi (pid, note) VALUES (2, 'b'), (9, 'x')"));
		assertEquals(85000, code("UPDATE chi SET pid = 9"));
		assertEquals(85000, code("DELETE FROM par WHERE id = 1"));
		assertEquals(85000, code("UPDATE par SET id = 10 WHERE id = 1"));
		// Id 3 has no child rows, so it can change. Id 1 cannot, because chi refers to it.
		assertEquals(1, m_S.executeUpdate("UPDATE par SET id = 20 WHERE id = 3"));
		assertEquals("1,one,5;2,two,0;20,three,7;", query("SELECT * FROM par ORDER BY id"));
		assertEquals("1,a;", query("SELECT pid, note FROM chi WHERE pid IS NOT NULL"));
		assertEquals(15002, code("DROP TABLE par"));
	}

	@Test
	void indexesKeepUpAndServeGrouping() throws Exception
	{
		m_S.execute("CREATE TABLE ix (a INTEGER, b VARCHAR(10))");
		for (int i = 0; i < 60; i++)
			m_S.execute("INSERT INTO ix VALUES (" + (i % 7) + ", 'v" + i + "')");
		// Groups are taken before any index exists, so the later query must give the same answer
		// through the indexes.
		String groups = query("SELECT a, COUNT(*), MIN(b) FROM ix GROUP BY a ORDER BY a");
		m_S.execute("CREATE INDEX ixa ON ix (a)");
		m_S.execute("CREATE UNIQUE INDEX ixb ON ix (b)");
		assertEquals(groups, query("SELECT a, COUNT(*), MIN(b) FROM ix GROUP BY a ORDER BY a"));
		assertEquals(25229, code("INSERT INTO ix VALUES (1, 'v3')"));
		// Renaming v3 to w3 frees the value, so the insert below passes the unique index.
		m_S.execute("UPDATE ix SET b = 'w3' WHERE b = 'v3'");
		m_S.execute("DELETE FROM ix WHERE a = 0");
		m_S.execute("INSERT INTO ix VALUES (1, 'v3')");
		// Column a repeats the values 0–6, so no unique or primary index can be built on it.
		assertEquals(25229, code("CREATE UNIQUE INDEX ixa2 ON ix (a)"));
		assertEquals(25229, code("CREATE PRIMARY INDEX ixp ON ix (a)"));
		m_S.execute("DROP INDEX ixb");
		m_S.execute("INSERT INTO ix VALUES (1, 'v3')");
		// ixb was dropped just above, so a second drop fails.
		assertEquals(15010, code("DROP INDEX ixb"));
		m_S.execute("DROP TABLE ix");
	}

	@Test
	void alterTableAddsAndDropsColumnsAndConstraints() throws Exception
	{
		m_S.execute("CREATE TABLE al (a INTEGER)");
		m_S.execute("INSERT INTO al VALUES (1), (2)");
		// Existing rows take the new column's default 'd'.
		m_S.execute("ALTER TABLE al ADD COLUMN c VARCHAR(3) DEFAULT 'd'");
		assertEquals("1,d;2,d;", query("SELECT * FROM al ORDER BY a"));
		m_S.execute("ALTER TABLE al ADD CONSTRAINT ca CHECK (a < 5)");
		assertEquals(26803, code("INSERT INTO al VALUES (7, 'x')"));
		m_S.execute("ALTER TABLE al DROP CONSTRAINT ca");
		m_S.execute("ALTER TABLE al ADD PRIMARY KEY (a)");
		assertEquals(25229, code("INSERT INTO al VALUES (1, 'x')"));
		m_S.execute("ALTER TABLE al DROP COLUMN c");
		assertEquals("1;2;", query("SELECT * FROM al ORDER BY a"));
		m_S.execute("DROP TABLE al");
	}

	@Test
	void batchesRunEveryRow() throws Exception
	{
		m_S.execute("CREATE TABLE ba (a INTEGER, b VARCHAR(5))");
		PreparedStatement p = m_Con.prepareStatement("INSERT INTO ba VALUES (?, ?)");
		for (int i = 1; i <= 3; i++)
		{
			p.setInt(1, i);
			p.setString(2, "r" + i);
			p.addBatch();
		}
		// Each batched insert reports 1 row.
		assertArrayEquals(new int[] { 1, 1, 1 }, p.executeBatch());
		p = m_Con.prepareStatement("UPDATE ba SET b = ? WHERE a >= ?");
		p.setString(1, "x");
		p.setInt(2, 2);
		p.addBatch();
		p.setString(1, "y");
		p.setInt(2, 3);
		p.addBatch();
		// a >= 2 matches 2 rows and a >= 3 matches 1. The batches run in order, so row 3 ends up
		// as 'y'.
		assertArrayEquals(new int[] { 2, 1 }, p.executeBatch());
		assertEquals("1,r1;2,x;3,y;", query("SELECT * FROM ba ORDER BY a"));
		m_S.execute("DROP TABLE ba");
	}
}
