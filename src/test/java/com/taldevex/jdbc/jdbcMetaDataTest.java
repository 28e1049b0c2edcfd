/*
 * Checks DatabaseMetaData against the jdbcConstants values and against two tables joined by a
 * foreign key that have an index. Tables, columns, primary keys, indexes, imported and exported
 * keys, and schemas are each read as result sets and turned into strings of the named columns.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.jdbcConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import org.junit.jupiter.api.Test;

/** DatabaseMetaData: jdbcConstants answers; tables, columns, keys, indexes. */
public class jdbcMetaDataTest
{
	static String rows(ResultSet r, String... c) throws SQLException
	{
		// Joins the named columns of each row with "," and ends each row with ";".
		var b = new StringBuilder();
		while (r.next())
			for (int i = 0; i < c.length; i++)
				b.append(r.getString(c[i])).append(i < c.length - 1 ? "," : ";");
		return b.toString();
	}

	@Test
	void describesTheDatabase() throws Exception
	{
		System.setProperty("db.home", java.nio.file.Files.createTempDirectory("db").toString());
		try (Connection c = DriverManager.getConnection("jdbc:" + DATABASE_PRODUCT_NAME + ":embedded:meta"))
		{
			Statement s = c.createStatement();
			s.execute("CREATE TABLE dept (dno INTEGER PRIMARY KEY, dname VARCHAR(20) NOT NULL)");
			// The foreign key names no column, and the expected key rows show it pointing at
			// DEPT's primary key DNO.
			s.execute("CREATE TABLE emp (eno INTEGER, dno INTEGER, sal DECIMAL(8,2) DEFAULT 0, PRIMARY KEY (eno), FOREIGN KEY (dno) REFERENCES dept)");
			s.execute("CREATE INDEX esal ON emp (sal)");
			DatabaseMetaData m = c.getMetaData();
			assertEquals(DATABASE_PRODUCT_NAME, m.getDatabaseProductName());
			assertEquals(majorVersion, m.getDriverMajorVersion());
			assertEquals(supportsUnion, m.supportsUnion());
			assertEquals(supportsUnionAll, m.supportsUnionAll());
			assertEquals(maxTableNameLength, m.getMaxTableNameLength());
			assertEquals("DEPT;EMP;", rows(m.getTables(null, null, null, null), "TABLE_NAME"));
			// "_M%" wants M as the second letter, which matches EMP but not DEPT.
			assertEquals("PUBLIC,EMP;", rows(m.getTables("", "PUB%", "_M%", new String[] { "TABLE" }), "TABLE_SCHEM", "TABLE_NAME"));
			assertEquals("", rows(m.getTables(null, null, "%", new String[] { "VIEW" }), "TABLE_NAME"));
			String[] f = { "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "DECIMAL_DIGITS", "ORDINAL_POSITION", "NULLABLE", "IS_NULLABLE", "COLUMN_DEF" };
			// DNO is the primary key, so it is reported as not nullable even though it was not
			// declared NOT NULL.
			assertEquals("DNO,4,INTEGER,10,0,1,0,NO,null;DNAME,12,VARCHAR,20,null,2,0,NO,null;", rows(m.getColumns(null, null, "DEPT", null), f));
			assertEquals("SAL,3,DECIMAL,8,2,3,1,YES,0;", rows(m.getColumns(null, "PUBLIC", "EMP", "S%"), f));
			assertEquals("DEPT,DNO,1;", rows(m.getPrimaryKeys(null, null, "DEPT"), "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ"));
			// The primary key has no declared name, so the expected row takes whatever name
			// getPrimaryKeys reports.
			String k = "DEPT,DNO,EMP,DNO,1,1," + rows(m.getPrimaryKeys(null, null, "DEPT"), "PK_NAME");
			// Three indexes: the primary key on ENO, esal, and one on the foreign key column DNO,
			// the last two not unique.
			assertEquals("false,ENO,1;true,SAL,1;true,DNO,1;", rows(m.getIndexInfo(null, null, "EMP", false, true), "NON_UNIQUE", "COLUMN_NAME", "ORDINAL_POSITION"));
			assertEquals("false,ENO;", rows(m.getIndexInfo(null, null, "EMP", true, true), "NON_UNIQUE", "COLUMN_NAME"));
			f = new String[] { "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ", "DELETE_RULE", "PK_NAME" };
			assertEquals(k, rows(m.getImportedKeys(null, null, "EMP"), f));
			assertEquals(k, rows(m.getExportedKeys(null, null, "DEPT"), f));
			assertEquals("PUBLIC;", rows(m.getSchemas(), "TABLE_SCHEM"));
		}
	}
}
