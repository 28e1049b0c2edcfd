/*
 * Stores BLOB and CLOB values both small and large, through byte and string setters and through
 * streams, then reopens the database and reads them back whole, by offset, and as skipped streams.
 * It also checks declared-length limits, and checks that replacing or deleting large values does
 * not grow the database file. Both tests use one database directory, so file sizes can be
 * measured.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.sql.*;
import java.util.Arrays;
import org.junit.jupiter.api.*;

/** BLOB and CLOB columns: inline and in chains of LOB pages, read back every way, limits, freed pages. */
public class jdbcLobTest
{
	static File m_Home;
	/**
	 * 30000 bytes, well over the 20000-byte BLOB limit used below.
	 */
	static byte[] m_Big = new byte[30000];
	/**
	 * 5 characters × 4000 = 20000 characters, including non-ASCII ones, one of them outside
	 * Latin-1.
	 */
	static String m_Text = "abc\u00e9\u4e2d".repeat(4000);

	@BeforeAll
	static void open() throws Exception
	{
		m_Home = java.nio.file.Files.createTempDirectory("db").toFile();
		for (int i = 0; i < m_Big.length; i++)
			m_Big[i] = (byte) (i * 31 + i / 256);
	}

	static Connection con() throws SQLException
	{
		System.setProperty("db.home", m_Home.getPath());
		return DriverManager.getConnection(jdbcStatementTest.URL + "lob");
	}

	@Test
	void lobsAreStoredAndReadBackEveryWay() throws Exception
	{
		try (Connection c = con())
		{
			c.createStatement().execute("CREATE TABLE l (id INTEGER, b BLOB(100000), t CLOB(50000))");
			PreparedStatement p = c.prepareStatement("INSERT INTO l VALUES (?, ?, ?)");
			p.setInt(1, 1);
			p.setBytes(2, new byte[] { 1, 2, 3 });
			p.setString(3, "small");
			p.executeUpdate();
			p.setInt(1, 2);
			// Row 2 goes in through streams and row 3 through plain setters, and both must read
			// back the same.
			p.setBinaryStream(2, new ByteArrayInputStream(m_Big), m_Big.length);
			p.setCharacterStream(3, new StringReader(m_Text), m_Text.length());
			p.executeUpdate();
			p.setInt(1, 3);
			p.setBytes(2, m_Big);
			p.setString(3, m_Text);
			p.executeUpdate();
		}
		try (Connection c = con())
		{
			ResultSet r = c.createStatement().executeQuery("SELECT b, t FROM l ORDER BY id");
			assertTrue(r.next());
			assertArrayEquals(new byte[] { 1, 2, 3 }, r.getBytes(1));
			assertEquals("small", r.getClob(2).getSubString(1, 5));
			for (int row = 2; row <= 3; row++)
			{
				assertTrue(r.next());
				assertArrayEquals(m_Big, r.getBytes(1));
				assertArrayEquals(m_Big, r.getBlob(1).getBytes(1, m_Big.length));
				InputStream in = r.getBinaryStream(1);
				assertEquals(5000, in.skip(5000));
				byte[] part = new byte[9000];
				assertEquals(9000, in.readNBytes(part, 0, 9000));
				// Skipping 5000 bytes and reading 9000 must give bytes 5000 to 13999.
				assertArrayEquals(Arrays.copyOfRange(m_Big, 5000, 14000), part);
				assertEquals(m_Text, r.getString(2));
				char[] cs = new char[7];
				Reader rd = r.getCharacterStream(2);
				// 4096 chars are skipped, then 7 chars are read from that point in the
				// 20000-character text.
				rd.skip(4096);
				rd.read(cs);
				assertEquals(m_Text.substring(4096, 4103), new String(cs));
			}
		}
	}

	@Test
	void tooLongValuesFailAndReplacedLobsFreeTheirPages() throws Exception
	{
		try (Connection c = con())
		{
			Statement s = c.createStatement();
			s.execute("CREATE TABLE m (id INTEGER, b BLOB(20000), t CLOB(100))");
			PreparedStatement p = c.prepareStatement("INSERT INTO m VALUES (1, ?, ?)");
			p.setBytes(1, m_Big);
			p.setString(2, "x");
			// 30000 bytes are over BLOB(20000).
			assertEquals(25230, assertThrows(SQLException.class, p::executeUpdate).getErrorCode());
			p.setBytes(1, new byte[10]);
			p.setString(2, "y".repeat(500));
			// 500 characters are over CLOB(100), and neither refused insert leaves a row behind.
			assertEquals(25201, assertThrows(SQLException.class, p::executeUpdate).getErrorCode());
			assertEquals("0;", jdbcStatementTest.rows(s.executeQuery("SELECT COUNT(*) FROM m")));
			p.setBytes(1, Arrays.copyOf(m_Big, 19000));
			p.setString(2, "z");
			p.executeUpdate();
			long size = 0;
			PreparedStatement u = c.prepareStatement("UPDATE m SET b = ?");
			for (int i = 0; i < 6; i++)
			{
				// Each update writes a value of 18000 + i bytes. The file size is taken after the
				// second one, and it must not grow after that, so pages freed by the old value are
				// reused.
				u.setBytes(1, Arrays.copyOf(m_Big, 18000 + i));
				u.executeUpdate();
				if (i == 1)
					size = new File(m_Home, "lob.dbn").length();
			}
			assertEquals(size, new File(m_Home, "lob.dbn").length());
			s.execute("DELETE FROM m");
			p.executeUpdate();
			// A delete followed by a fresh insert of the same size also fits into the freed pages.
			assertEquals(size, new File(m_Home, "lob.dbn").length());
			System.setProperty("db.streamCheck", "true");
			// With db.streamCheck on, a stream that declares 6000 bytes but holds 5000 is refused.
			p.setBinaryStream(1, new ByteArrayInputStream(new byte[5000]), 6000);
			assertEquals(25201, assertThrows(SQLException.class, p::executeUpdate).getErrorCode());
			System.clearProperty("db.streamCheck");
		}
	}
}
