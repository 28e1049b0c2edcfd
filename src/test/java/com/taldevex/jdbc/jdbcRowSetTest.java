/*
 * Builds column metadata by hand, copies it into a jdbcSyncRowSet over two in-memory rows and
 * reads them back as a result set would, by name, label and index. Column 2 is found by its label
 * N while getColumnName still gives NAME; column 1, with no label set, reports ID as its label.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** A jdbcSyncRowSet over rows described by a jdbcRowSetMetaData filled through its setters. */
public class jdbcRowSetTest
{
	@Test
	void syncRowSetReadsLikeAResultSetAndKeepsItsPrivateData() throws Exception
	{
		jdbcRowSetMetaData md = new jdbcRowSetMetaData();
		md.setColumnCount(2);
		md.setColumnName(1, "ID");
		md.setColumnType(1, Types.INTEGER);
		md.setColumnName(2, "NAME");
		md.setColumnLabel(2, "N");
		md.setColumnType(2, Types.VARCHAR);
		md.setPrecision(2, 9);
		md.setTableName(2, "T");
		assertEquals("2 ID N T 9", md.getColumnCount() + " " + md.getColumnLabel(1) + " " + md.getColumnLabel(2) + " " + md.getTableName(2) + " " + md.getPrecision(2));
		Vector<Object[]> rows = new Vector<Object[]>(java.util.List.of(new Object[] { 1, "one" }, new Object[] { 2, null }));
		jdbcSyncRowSet rs = new jdbcSyncRowSet(rows, new jdbcRowSetMetaData(md));
		rs.setPrivateData(rows);
		assertSame(rows, rs.getPrivateData());
		assertTrue(rs.next() && rs.getInt("ID") == 1 && rs.getString("N").equals("one"));
		// A null value must set wasNull; after the last row next is false and first moves back to
		// row 1.
		assertTrue(rs.next() && rs.getString(2) == null && rs.wasNull() && !rs.next() && rs.first());
		assertEquals(1, rs.getInt(1));
		assertEquals("NAME", rs.getMetaData().getColumnName(2));
	}
}
