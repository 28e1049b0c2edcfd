/*
 * Opens embedded databases over JDBC in one shared temporary home and checks the files each one
 * leaves there: one file per page-size group, a further file once a group's file is full, and
 * encrypted contents. It also checks that files reopen with the same data, that the 4.1 catalog
 * upgrade works, and that a restricted-edition size limit refuses inserts. Each test uses its own
 * database name, so its files are told apart by their name prefix.
 */
package com.taldevex.file;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.*;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exclude.excludeList;
import com.taldevex.jdbc.jdbcConstants;
import com.taldevex.syscat.syscatColumns;
import java.io.File;
import java.nio.file.Files;
import java.sql.*;
import org.junit.jupiter.api.Test;

/** Page-size groups and their files, encryption, the 4.1 upgrade, the edition check. */
class fileDatabaseTest
{
	/**
	 * One directory for the whole class, made unique by nanoTime. Tests keep apart by database
	 * name, not by directory.
	 */
	static final File m_Home = new File(System.getProperty("java.io.tmpdir"), "fdb" + System.nanoTime());

	static Connection con(String db) throws SQLException
	{
		// db.home is reset on every connect because other test classes point it elsewhere.
		m_Home.mkdir();
		System.setProperty("db.home", m_Home.getPath());
		return DriverManager.getConnection("jdbc:" + jdbcConstants.DATABASE_PRODUCT_NAME + ":embedded:" + db);
	}

	static String rows(Statement s, String sql) throws SQLException
	{
		// Joins the first column of each row with ";", so one row holding 1 gives "1;".
		String b = "";
		for (ResultSet r = s.executeQuery(sql); r.next(); )
			b += r.getString(1) + ";";
		return b;
	}

	@Test
	void tablePageSizesGetGroupFilesAndSurviveARestart() throws Exception
	{
		byte[] big = new byte[20000];
		String v = "v".repeat(6000);
		try (Connection c = con("ps"); Statement s = c.createStatement())
		{
			// Five rows of a 6000-character string and a 20000-byte BLOB are written into a table
			// with PAGESIZE 8.
			s.execute("CREATE TABLE t (v VARCHAR(6000), b BLOB(100000)) PAGESIZE 8");
			PreparedStatement p = c.prepareStatement("INSERT INTO t VALUES (?, ?)");
			p.setString(1, v);
			p.setBytes(2, big);
			for (int i = 0; i < 5; i++)
				p.executeUpdate();
			// Every page size from 1 to 16 gets a table except 4 and 8, and 8 is already used by
			// t.
			for (int k = 1; k <= 16; k++)
				if (k != 4 && k != 8)
					s.execute("CREATE TABLE x" + k + " (a INTEGER) PAGESIZE " + k);
			// 17 is just past the range the loop above accepts.
			assertEquals(10029, assertThrows(SQLException.class, () -> s.execute("CREATE TABLE x17 (a INTEGER) PAGESIZE 17")).getErrorCode());
			s.execute("INSERT INTO x1 VALUES (1)");
		}
		// The "$1" group file must be exactly 20 × 8192 = 163840 bytes, and the "$2" file must be
		// 1024 bytes.
		assertTrue(new File(m_Home, "ps$1.dbn").length() == 20 * 8192 && new File(m_Home, "ps$2.dbn").length() == 1024);
		try (Connection c = con("ps"); Statement s = c.createStatement())
		{
			ResultSet r = s.executeQuery("SELECT v, b FROM t");
			for (int i = 0; i < 5; i++)
				assertTrue(r.next() && r.getString(1).equals(v) && java.util.Arrays.equals(big, r.getBytes(2)));
			assertEquals("1;", rows(s, "SELECT a FROM x1"));
		}
	}

	@Test
	void aFullFileIsFollowedByTheGroupsNextFile() throws Exception
	{
		try (Connection c = con("nf"); Statement s = c.createStatement())
		{
			s.execute("CREATE TABLE t (a INTEGER, v VARCHAR(3000)) PAGESIZE 8");
			// Autocommit is off, so the header change and the six inserts commit together.
			c.setAutoCommit(false);
			s.execute("INSERT INTO t VALUES (0, 'x')");
			// The value has page-size id 1, relative file 0 and page number 0xfffff, the largest
			// 20-bit page number. The group's current file therefore reads as full, and the next
			// pages go to relative file 1, named "$1$$1".
			cacheManager.getCacheManager().setHeader(cacheManager.HDR_GROUPS + 8, 1 << 27 | 0xfffff);
			for (int i = 1; i <= 6; i++)
				s.execute("INSERT INTO t VALUES (" + i + ", '" + "y".repeat(3000) + "')");
			c.commit();
			String names = "";
			for (collxnIEnumerator e = fileIdMapManager.getFileIdMapManager().getAllFileIdMaps(); e.hasMoreElements(); )
				names += ((fileIdMap) e.nextElement()).getFileExtName() + ";";
			assertEquals(";$1;$1$$1;", names);
		}
		assertEquals(2 * 8192, new File(m_Home, "nf$1$$1.dbn").length());
		try (Connection c = con("nf"); Statement s = c.createStatement())
		{
			// Seven rows remain, and their ids add up to 0+1+…+6 = 21.
			assertEquals("7;21;", rows(s, "SELECT COUNT(*) FROM t") + rows(s, "SELECT SUM(a) FROM t"));
		}
	}

	@Test
	void encryptedFilesHoldNoPlainTextAndReopenWithTheKey() throws Exception
	{
		// The key properties must be in place before the first connect, and they are cleared in
		// finally so later tests open without encryption.
		System.setProperty("db.cryptoAlgorithm", "AES");
		System.setProperty("db.cryptoKey", "k1");
		try
		{
			try (Connection c = con("enc"); Statement s = c.createStatement())
			{
				s.execute("CREATE TABLE plaintext (v VARCHAR(40)) PAGESIZE 8");
				s.execute("INSERT INTO plaintext VALUES ('PLAINTEXT row')");
				s.execute("INSERT INTO plaintext VALUES ('another')");
			}
			String[] files = m_Home.list(new fileNameFilter("enc"));
			assertEquals(3, files.length);
			for (String f : files)
				assertFalse(new String(Files.readAllBytes(new File(m_Home, f).toPath()), "ISO-8859-1").contains("PLAINTEXT"));
			try (Connection c = con("enc"); Statement s = c.createStatement())
			{
				assertEquals("PLAINTEXT row;another;", rows(s, "SELECT v FROM plaintext"));
			}
		}
		finally
		{
			System.clearProperty("db.cryptoAlgorithm");
			System.clearProperty("db.cryptoKey");
		}
	}

	@Test
	void upgradeTo4_1AddsTheMaxFileIdColumnRow() throws Exception
	{
		try (Connection c = con("up"))
		{
			fileIdMapManager m = fileIdMapManager.getFileIdMapManager();
			m.upgradeTo4_1("up");
			// Upgrading a database name that has no files fails with code 86038.
			assertEquals(86038, assertThrows(dbexcpException.class, () -> m.upgradeTo4_1("no")).getErrorCode());
		}
		try (Connection c = con("up"))
		{
			// After the reopen, exactly one catalog column row is selected with 26, and it is
			// MAXFILEID.
			collxnVector v = new syscatColumns().selectRowArray(26);
			assertTrue(v.size() == 1 && ((syscatColumns) v.elementAt(0)).getColumnDef().getName().equals("MAXFILEID"));
		}
	}

	@Test
	void restrictedEditionRefusesInsertsOnlyPastItsSize() throws Exception
	{
		// mark is reached through reflection with access checks turned off.
		java.lang.reflect.Method mark = excludeList.class.getDeclaredMethod("mark", String.class, boolean.class);
		mark.setAccessible(true);
		try (Connection c = con("ed"); Statement s = c.createStatement())
		{
			// The flag is set only around the large insert and is reset in finally, so the later
			// insert of 4 runs without it.
			mark.invoke(excludeList.getExcludeList(), "unrestrictedEdition", true);
			try
			{
				s.execute("CREATE TABLE t (a INTEGER, b BLOB(7000000)) PAGESIZE 32");
				PreparedStatement p = c.prepareStatement("INSERT INTO t VALUES (1, ?)");
				// 6 << 20 = 6291456 bytes, which pushes the file past the size that the next
				// insert is checked against.
				p.setBytes(1, new byte[6 << 20]);
				p.executeUpdate();
				assertEquals(90004, assertThrows(SQLException.class, () -> s.execute("INSERT INTO t (a) VALUES (2)")).getErrorCode());
			}
			finally
			{
				mark.invoke(excludeList.getExcludeList(), "unrestrictedEdition", false);
			}
			s.execute("INSERT INTO t (a) VALUES (4)");
			// Row 2 was refused, so only 1 and 4 are left.
			assertEquals("1;4;", rows(s, "SELECT a FROM t"));
		}
	}
}
