/*
 * Runs SELECT over JDBC on dept, emp and proj, which are filled once for all tests and hold NULLs
 * on purpose. Each test compares whole result strings from jdbcStatementTest.rows, so the row
 * order, the way NULL is printed and numeric scale all count. The cases cover expressions,
 * predicates, joins, join order, grouping, ordering, unions, subqueries and prepared markers.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SELECT through JDBC on three small tables with NULLs among their values. */
public class jdbcQueryTest
{
	static Connection m_Con;

	@BeforeAll
	static void fill() throws Exception
	{
		System.setProperty("db.home", java.nio.file.Files.createTempDirectory("db").toString());
		m_Con = DriverManager.getConnection(jdbcStatementTest.URL + "query");
		Statement s = m_Con.createStatement();
		s.execute("CREATE TABLE dept (dno INTEGER, dname VARCHAR(20), city VARCHAR(20))");
		s.execute("CREATE TABLE emp (eno INTEGER, ename VARCHAR(20), dno INTEGER, sal DECIMAL(8,2), boss INTEGER)");
		s.execute("CREATE TABLE proj (pno INTEGER, eno INTEGER, title VARCHAR(20))");
		s.execute("INSERT INTO dept VALUES (10, 'Sales', 'Oslo'), (20, 'Dev', 'Bergen'), (30, 'Ops', NULL), (40, 'Empty', 'Oslo')");
		// Dee has no department, Eve has no salary, Ops has no city, and Empty has no employees.
		// These NULLs and gaps drive most of the expected results.
		s.execute("INSERT INTO emp VALUES (1, 'Ann', 10, 1000, NULL), (2, 'Bob', 20, 2000, 1), (3, 'Cid', 20, 1500, 1), (4, 'Dee', NULL, 900, 2),"
			+ " (5, 'Eve', 30, NULL, 2), (6, 'Fay_x', 20, 2500, 1)");
		s.execute("INSERT INTO proj VALUES (100, 2, 'Alpha'), (101, 3, 'Beta'), (102, 2, 'Gamma')");
	}

	@AfterAll
	static void close() throws Exception
	{
		m_Con.close();
	}

	static String query(String sql) throws SQLException
	{
		// A new statement on every call, so an open result set is never reused.
		return jdbcStatementTest.rows(m_Con.createStatement().executeQuery(sql));
	}

	@Test
	void selectListExpressions() throws Exception
	{
		// For Ann: 1000 × 2 = 2000.00, LENGTH 3, SUBSTRING from 2 for 2 = "nn", POSITION of 'n' in
		// 'Ann ' = 2.
		assertEquals("Ann,2000.00,Mr Ann,ANN,ann,3,nn,x,2,1000;", query("SELECT ename, sal * 2 AS dbl, 'Mr ' || ename, UPPER(ename), LOWER(ename), LENGTH(ename),"
			+ " SUBSTRING(ename FROM 2 FOR 2), TRIM('  x  '), POSITION('n' IN 'Ann '), CAST(sal AS INTEGER) FROM emp WHERE eno = 1"));
		// Only dept 10 and employee 1 match, so exactly one row comes back.
		ResultSet r = m_Con.createStatement().executeQuery("SELECT CURRENT_DATE, CURRENT_TIME, CURRENT_TIMESTAMP, eno + 0.5 AS half FROM dept, emp WHERE eno = 1 AND dept.dno = 10");
		assertTrue(r.next());
		assertEquals(new Date(System.currentTimeMillis()).toString(), r.getDate(1).toString());
		assertEquals(Types.TIME, r.getMetaData().getColumnType(2));
		assertEquals("HALF", r.getMetaData().getColumnLabel(4));
		assertEquals("1.5", r.getString(4));
	}

	@Test
	void wherePredicates() throws Exception
	{
		// Bob, Cid and Fay match the first branch and Ann matches the NOT. Dee and Eve give
		// unknown, so they drop out.
		assertEquals("1;2;3;6;", query("SELECT eno FROM emp WHERE (sal > 1000 AND dno = 20) OR NOT (eno <> 1) ORDER BY 1"));
		assertEquals("1;2;3;", query("SELECT eno FROM emp WHERE sal BETWEEN 1000 AND 2000 ORDER BY eno"));
		// Eve's NULL salary is neither between nor outside the range, so only 900 and 2500 match.
		assertEquals("4;6;", query("SELECT eno FROM emp WHERE sal NOT BETWEEN 1000 AND 2000 ORDER BY eno"));
		// "!" escapes the underscore, so 'F%!_x' matches only a literal "_x".
		assertEquals("Bob;Fay_x;", query("SELECT ename FROM emp WHERE ename LIKE '_o%' OR ename LIKE 'F%!_x' ESCAPE '!' ORDER BY ename"));
		// The match is case sensitive: Ann has no lowercase a, so it stays, and Fay_x and Bob drop
		// out.
		assertEquals("Ann;Cid;Dee;Eve;", query("SELECT ename FROM emp WHERE ename NOT LIKE '%o%' AND ename NOT LIKE '%a%' ORDER BY ename"));
		assertEquals("1;5;", query("SELECT eno FROM emp WHERE dno IN (10, 30) ORDER BY eno"));
		// Dee's NULL dno fails both IN and NOT IN.
		assertEquals("2;3;6;", query("SELECT eno FROM emp WHERE dno NOT IN (10, 30) ORDER BY eno"));
		assertEquals("2;3;", query("SELECT eno FROM emp WHERE eno IN (SELECT eno FROM proj) ORDER BY eno"));
		assertEquals("1;4;5;6;", query("SELECT eno FROM emp WHERE eno NOT IN (SELECT eno FROM proj) ORDER BY eno"));
		assertEquals("Dev;Ops;Sales;", query("SELECT dname FROM dept d WHERE EXISTS (SELECT * FROM emp e WHERE e.dno = d.dno) ORDER BY dname"));
		assertEquals("Empty;", query("SELECT dname FROM dept d WHERE NOT EXISTS (SELECT * FROM emp e WHERE e.dno = d.dno)"));
		assertEquals("4;", query("SELECT eno FROM emp WHERE dno IS NULL"));
		assertEquals("6;4;3;2;1;", query("SELECT eno FROM emp WHERE sal IS NOT NULL ORDER BY eno DESC"));
		assertEquals(10009, assertThrows(SQLException.class, () -> query("SELECT eno FROM emp WHERE sal")).getErrorCode());
	}

	@Test
	void joins() throws Exception
	{
		String inner = "Ann,Sales;Bob,Dev;Cid,Dev;Eve,Ops;Fay_x,Dev;";
		assertEquals(inner, query("SELECT e.ename, d.dname FROM emp e, dept d WHERE e.dno = d.dno ORDER BY e.ename"));
		assertEquals(inner, query("SELECT e.ename, d.dname FROM emp e INNER JOIN dept d ON e.dno = d.dno ORDER BY 1"));
		// emp and dept share only dno, so NATURAL JOIN and USING give the same join as the ON
		// forms.
		assertEquals(inner, query("SELECT ename, dname FROM emp NATURAL JOIN dept ORDER BY ename"));
		assertEquals(inner, query("SELECT ename, dname FROM emp JOIN dept USING (dno) ORDER BY ename"));
		assertEquals("Ann,Sales;Bob,Dev;Cid,Dev;Dee,null;Eve,Ops;Fay_x,Dev;", query("SELECT e.ename, d.dname FROM emp e LEFT OUTER JOIN dept d ON e.dno = d.dno ORDER BY 1"));
		assertEquals("Dee,null;", query("SELECT e.ename, d.dname FROM emp e LEFT JOIN dept d ON e.dno = d.dno WHERE d.dno IS NULL"));
		assertEquals("Dev,Bob;Dev,Cid;Dev,Fay_x;Empty,null;Ops,Eve;Sales,Ann;", query("SELECT d.dname, e.ename FROM emp e RIGHT JOIN dept d ON e.dno = d.dno ORDER BY 1, 2"));
		assertEquals("Bob,Dev,Alpha;Cid,Dev,Beta;Bob,Dev,Gamma;", query("SELECT e.ename, d.dname, p.title FROM emp e JOIN dept d ON e.dno = d.dno JOIN proj p ON p.eno = e.eno ORDER BY 3"));
		// A self join: employees whose boss is 1 are 2, 3 and 6.
		assertEquals("2,1;3,1;6,1;", query("SELECT a.eno, b.eno FROM emp a, emp b WHERE a.boss = b.eno AND b.eno = 1 ORDER BY 1"));
	}

	@Test
	void joinSearchPutsTheCheaperOrderFirstWhateverTheFromList() throws Exception
	{
		Statement s = m_Con.createStatement();
		s.execute("CREATE TABLE big (x INTEGER, pad VARCHAR(100))");
		for (int i = 0; i < 200; i++)
			s.execute("INSERT INTO big VALUES (" + i + ", '" + "p".repeat(100) + "')");
		// There is no ORDER BY, so the row order shows the join order: big is the outer table
		// whichever way the FROM list names the two tables.
		String rows = query("SELECT b.x, d.dno FROM big b, dept d WHERE b.x < 2");
		assertEquals("0,10;0,20;0,30;0,40;1,10;1,20;1,30;1,40;", rows);
		assertEquals(rows, query("SELECT b.x, d.dno FROM dept d, big b WHERE b.x < 2"));
		s.execute("DROP TABLE big");
	}

	@Test
	void groupingAndAggregates() throws Exception
	{
		// The NULL group sorts first. Group 20 sums 2000+1500+2500 = 6000 and its bosses are all
		// 1, so the distinct count is 1. Eve's group has only a NULL sal, so SUM is null and
		// COUNT(sal) is 0.
		assertEquals("null,1,900.00,900.00,900.00,Dee,1,1;10,1,1000.00,1000.00,1000.00,Ann,1,0;20,3,6000.00,2000.00,1500.00,Fay_x,3,1;30,1,null,null,null,Eve,0,1;",
			query("SELECT dno, COUNT(*), SUM(sal), AVG(sal), MIN(sal), MAX(ename), COUNT(sal), COUNT(DISTINCT boss) FROM emp GROUP BY dno ORDER BY dno"));
		assertEquals("20,1,3;", query("SELECT dno, boss, COUNT(*) FROM emp GROUP BY dno, boss HAVING COUNT(*) > 1"));
		assertEquals("6,7900.00;", query("SELECT COUNT(*), SUM(sal) FROM emp"));
		// With no input rows, COUNT gives 0 and SUM gives null.
		assertEquals("0,null;", query("SELECT COUNT(*), SUM(sal) FROM emp WHERE eno > 100"));
	}

	@Test
	void orderingDistinctAndUnion() throws Exception
	{
		// A NULL salary sorts before every value when ascending and after them when descending.
		assertEquals("Eve;Dee;Ann;Cid;Bob;Fay_x;", query("SELECT ename FROM emp ORDER BY sal, ename"));
		assertEquals("Fay_x;Bob;Cid;Ann;Dee;Eve;", query("SELECT ename FROM emp ORDER BY sal DESC"));
		// sal × -1 puts 2500 (Fay, 6) before 1500 (Cid, 3).
		assertEquals("6;3;", query("SELECT eno FROM emp WHERE dno = 20 AND eno > 2 ORDER BY sal * -1"));
		assertEquals("null;10;20;30;", query("SELECT DISTINCT dno FROM emp ORDER BY dno"));
		assertEquals("Sales;Ann;Bob;Alpha;", query("SELECT dname FROM dept WHERE dno = 10 UNION ALL SELECT ename FROM emp WHERE eno < 3 UNION ALL SELECT title FROM proj WHERE pno = 100"));
	}

	@Test
	void subqueriesValuesAndSnapshot() throws Exception
	{
		assertEquals("Fay_x;", query("SELECT ename FROM emp WHERE sal = (SELECT MAX(sal) FROM emp)"));
		assertEquals("Ann,Sales;Dee,null;", query("SELECT ename, (SELECT dname FROM dept WHERE dept.dno = emp.dno) FROM emp WHERE eno IN (1, 4) ORDER BY 1"));
		// The subquery returns more than one row, so comparing it with = fails with 25011.
		assertEquals(25011, assertThrows(SQLException.class, () -> query("SELECT ename FROM emp WHERE sal = (SELECT sal FROM emp)")).getErrorCode());
		assertEquals("1,a;2,b;", query("VALUES (1, 'a'), (2, 'b')"));
		assertEquals("Ann;", query("SNAPSHOT SELECT ename FROM emp WHERE eno = 1"));
	}

	@Test
	void preparedMarkersTakeNewValues() throws Exception
	{
		PreparedStatement p = m_Con.prepareStatement("SELECT ename, ? FROM emp WHERE dno = ? AND sal > ? ORDER BY 1");
		p.setString(1, "x");
		p.setInt(2, 20);
		// sal > 1600 keeps Bob (2000) and Fay (2500) and drops Cid (1500).
		p.setBigDecimal(3, new java.math.BigDecimal("1600"));
		assertEquals("Bob,x;Fay_x,x;", jdbcStatementTest.rows(p.executeQuery()));
		p.setString(1, "y");
		p.setInt(2, 10);
		p.setInt(3, 0);
		assertEquals("Ann,y;", jdbcStatementTest.rows(p.executeQuery()));
		p = m_Con.prepareStatement("INSERT INTO proj VALUES (?, ?, ?)");
		p.setInt(1, 103);
		p.setNull(2, Types.INTEGER);
		p.setString(3, "Delta");
		assertEquals(1, p.executeUpdate());
		assertEquals("103,null,Delta;", query("SELECT * FROM proj WHERE pno = 103"));
	}
}
