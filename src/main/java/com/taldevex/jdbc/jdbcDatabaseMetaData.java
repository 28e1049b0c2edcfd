/*
 * Answers JDBC metadata calls for one connection through a dynamic proxy. Callers hold m_Md, and
 * every call lands in invoke, which runs the matching public method here or falls back to a
 * constant or an interface default. Catalog queries load every table definition through tables(),
 * filter and sort them in memory, and turn the matches into Object[] rows. rs() then pads those
 * rows to a column list written in a compact notation and builds the result set. Foreign-key
 * queries share keys(), and calls with no backing data return empty result sets that still carry
 * their column layout.
 */
package com.taldevex.jdbc;

import static com.taldevex.jdbc.jdbcConnection.*;
import static java.sql.DatabaseMetaData.*;
import static java.sql.ResultSet.*;
import static java.sql.Types.*;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.collxn.collxnVector;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.def.*;
import com.taldevex.dt.dtValue;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.syscat.syscatTables;
import java.lang.reflect.*;
import java.sql.*;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * A connection's DatabaseMetaData: a proxy whose calls go to the public method of this class of
 * the same name and parameters; failing that to the jdbcConstants value named as the method (maxX
 * for getMaxX); failing that to the interface's default body, or false. Catalog result sets come
 * from the tables catalog; a name pattern takes % and _ with the \ escape, and null matches all.
 */
public class jdbcDatabaseMetaData implements InvocationHandler, jdbcConstants
{
	/**
	 * Column-list fragments in rs() notation. Those ending in a comma are joined to further names
	 * by plain concatenation; SQL_TYPE_SCOPE_COLUMNS and ROW_ID_COLUMNS have no trailing comma, so
	 * they end a list or need one added, as getColumns does.
	 */
	static final String TABLE_NAME_COLUMNS = "TABLE*,", LENGTH_POSITION_COLUMNS = "#CHAR_OCTET_LENGTH,#ORDINAL_POSITION,IS_NULLABLE,", DIGITS_NULLABLE_COLUMNS = "#DECIMAL_DIGITS,#NUM_PREC_RADIX,#NULLABLE,REMARKS,",
		SQL_TYPE_SCOPE_COLUMNS = "#SQL_DATA_TYPE,#SQL_DATETIME_SUB," + LENGTH_POSITION_COLUMNS + "SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,%SOURCE_DATA_TYPE",
		PARAMETER_COLUMNS = "COLUMN_NAME,%COLUMN_TYPE,#DATA_TYPE,TYPE_NAME,#PRECISION,#LENGTH,%SCALE,%RADIX,%NULLABLE,REMARKS,",
		ROW_ID_COLUMNS = "%SCOPE,COLUMN_NAME,#DATA_TYPE,TYPE_NAME,#COLUMN_SIZE,#BUFFER_LENGTH,%DECIMAL_DIGITS,%PSEUDO_COLUMN";
	/**
	 * The connection whose session the catalog reads use, also returned by getConnection.
	 */
	jdbcConnection m_Conn;
	/**
	 * The proxy handed to callers; equals, isWrapperFor and unwrap compare against it.
	 */
	DatabaseMetaData m_Md;

	jdbcDatabaseMetaData(jdbcConnection c)
	{
		m_Conn = c;
		// The proxy implements only DatabaseMetaData and routes every call to invoke with this as
		// handler, including equals, hashCode and toString.
		m_Md = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DatabaseMetaData.class }, this);
	}

	public Object invoke(Object p, Method m, Object[] a) throws Throwable
	{
		try
		{
			// Lookup is by exact name and parameter types among public methods, inherited ones
			// included, so a method here always wins over a constant or a default body.
			return getClass().getMethod(m.getName(), m.getParameterTypes()).invoke(this, a);
		}
		catch (InvocationTargetException e)
		{
			// Unwraps the reflective wrapper so the caller sees the exception the target method
			// itself threw.
			throw e.getCause();
		}
		catch (NoSuchMethodException e)
		{
			// Fallback for methods with no body here: getMaxRowSize becomes maxRowSize, and a
			// public jdbcConstants field of that name supplies the static value. A name without
			// getMax is compared unchanged, so a constant named exactly after the method also
			// answers it.
			for (Field f : jdbcConstants.class.getFields())
				if (f.getName().equals(m.getName().replace("getMax", "max")))
					return f.get(null);
			// Otherwise the interface's default body runs on the proxy; a method with neither
			// yields false.
			return m.isDefault() ? InvocationHandler.invokeDefault(p, m, a) : false;
		}
	}

	/**
	 * The proxy routes equals here with the proxy as argument, so comparing the proxy with itself
	 * is true through o == m_Md; any other object is unequal.
	 */
	public boolean equals(Object o) { return o == m_Md || o == this; }

	/**
	 * Runs f through call and returns the single value f produced, so lambdas can be used where an
	 * expression is needed; the list carries the value because a lambda cannot assign a local.
	 */
	static <V> V value(Callable<V> f)
	{
		var r = new ArrayList<V>();
		call(() -> r.add(f.call()));
		return r.get(0);
	}

	static Object[] row(Object... v) { return v; }
	/** A row of the table: catalog, schema and name, then v. */
	static Object[] row(defTable d, Object... v) { return Stream.concat(Stream.of(null, d.getSchemaName(), d.getTableName()), Stream.of(v)).toArray(); }

	/**
	 * Copies the vector into a typed list, casting each element; an element of another class
	 * throws ClassCastException.
	 */
	static <E> List<E> list(collxnVector c, Class<E> k)
	{
		var v = new ArrayList<E>();
		for (int i = 0; i < c.size(); i++)
			v.add(k.cast(c.elementAt(i)));
		return v;
	}

	/**
	 * Linear search of the table's columns by id; an id with no column gives null, which then
	 * shows as a NULL column name in the row.
	 */
	static String col(defTable d, int id)
	{
		for (defColumn c : list(d.getColumnDefVector(), defColumn.class))
			if (c.getColumnId() == id)
				return c.getName();
		return null;
	}

	/** Rows, padded with NULLs, under the columns listed: X* is X_CAT,X_SCHEM,X_NAME; # marks INTEGER, % SMALLINT, ? BOOLEAN, else VARCHAR. */
	static ResultSet rs(String c, List<Object[]> r)
	{
		// Expands each X* shorthand, so "TABLE*,COLUMN_NAME,%KEY_SEQ" becomes five names:
		// TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME and %KEY_SEQ.
		String[] n = c.replaceAll("(\\w+)\\*", "$1_CAT,$1_SCHEM,$1_NAME").split(",");
		var a = new apiResultMetaData[n.length];
		var v = new Vector<Object[]>();
		for (int i = 0; i < n.length; i++)
		{
			// k is the marker's index in "#%?", so %KEY_SEQ gives k 1 and SMALLINT, while a name
			// without a marker gives k -1 and VARCHAR; the display size depends on the type alone.
			int k = "#%?".indexOf(n[i].charAt(0)), t = k < 0 ? VARCHAR : new int[] { INTEGER, SMALLINT, BOOLEAN }[k], z = selectItemDescriptor.displaySize(t, 0, 0);
			// Strips the marker, leaving KEY_SEQ as both label and name.
			String s = n[i].substring(k < 0 ? 0 : 1);
			a[i] = new apiResultMetaData("", "", "", s, s, z, 1, t, selectItemDescriptor.columnTypeName(t), z, 0, ResultSetMetaData.columnNullable, true, false);
		}
		for (Object[] x : r)
			v.add(Arrays.copyOf(x, n.length));
		return value(() -> jdbcStatement.rowSet(v, a));
	}

	static ResultSet rs(String c) { return rs(c, List.of()); }

	/** Whether s matches x: all when x is null, else x as a pattern when p, else x itself. */
	static boolean matches(String x, String s, boolean p)
	{
		// A null pattern matches every name. With pattern matching off, the comparison is exact
		// and case-sensitive, so a null s then matches nothing.
		if (x == null || !p)
			return x == null || x.equals(s);
		var b = new StringBuilder();
		for (int i = 0; i < x.length(); i++)
		{
			char c = x.charAt(i);
			// % becomes .* and _ becomes one any-character. A backslash makes the next character
			// literal, and every other character is wrapped in \Q...\E so regex symbols stay
			// literal. For example "T\_1%" becomes \QT\E\Q_\E\Q1\E.*, which matches "T_1X" but not
			// "TA1X".
			b.append(c == '\\' && i + 1 < x.length() ? "\\Q" + x.charAt(++i) + "\\E" : c == '%' ? ".*" : c == '_' ? "." : "\\Q" + c + "\\E");
		}
		// String.matches needs the whole name to match, so "T%" matches any name starting with T
		// but "T" matches only T.
		return s.matches(b.toString());
	}

	/** Whether the table is in catalog c (no catalog: null or ""), schema s and name t. */
	static boolean tableMatches(String c, String s, String t, defTable d, boolean p)
	{
		// Every row reports a NULL catalog, so any non-empty catalog argument empties the result
		// of every catalog query.
		return (c == null || c.isEmpty()) && matches(s, d.getSchemaName(), p) && matches(t, d.getTableName(), p);
	}

	/** The tables that match, by schema and name, read in the session's transaction. */
	List<defTable> tables(String c, String s, String t, boolean p)
	{
		// The read holds the session's monitor, so it does not interleave with other code that
		// synchronizes on the same session.
		var x = m_Conn.session();
		var v = value(() ->
		{
			synchronized (x)
			{
				// getTransaction is called before the scan, and the commit runs only under
				// autocommit; with autocommit off, the scan stays inside the session's open
				// transaction.
				x.getTransaction();
				var r = new ArrayList<defTable>();
				// Every tables-catalog row is read and resolved to its definition before any
				// filtering, so the cost grows with the whole catalog rather than with the number
				// of matches.
				for (syscatTables y : list(new syscatTables().selectRowArray(null), syscatTables.class))
					r.add(syscatTables.getTableDef(y.getTableId()));
				if (x.getAutoCommit())
					x.commit();
				return r;
			}
		});
		v.removeIf(d -> !tableMatches(c, s, t, d, p));
		// The NUL separator keeps schema and name apart in the key: schema A with table BC gives
		// "A\0BC", which sorts before schema AB with table C ("AB\0C"). Without the separator,
		// both keys would be ABC.
		v.sort(Comparator.comparing(d -> d.getSchemaName() + "\0" + d.getTableName()));
		return v;
	}

	public ResultSet getTables(String c, String s, String t, String[] y)
	{
		// Every table is reported with type TABLE. A types array lacking "TABLE" empties the
		// result, a null array keeps all, and the columns after TABLE_TYPE are padded NULLs.
		return rs(TABLE_NAME_COLUMNS + "TABLE_TYPE,REMARKS,TYPE*,SELF_REFERENCING_COL_NAME,REF_GENERATION",
			tables(c, s, t, true).stream().filter(d -> y == null || Arrays.asList(y).contains("TABLE")).map(d -> row(d, "TABLE")).toList());
	}

	public ResultSet getSchemas(String c, String s)
	{
		// Schemas come only from existing tables, so a schema without tables is not listed. The
		// tables arrive sorted by schema, so distinct yields the schemas in order, with
		// TABLE_CATALOG padded as NULL.
		return rs("TABLE_SCHEM,TABLE_CATALOG", tables(c, s, null, true).stream().map(d -> d.getSchemaName()).distinct().map(x -> row(x)).toList());
	}

	public ResultSet getColumns(String c, String s, String t, String n)
	{
		var v = new ArrayList<Object[]>();
		for (defTable d : tables(c, s, t, true))
			for (int i = 0; i < d.getColumnDefVector().size(); i++)
			{
				var k = (defColumn) d.getColumnDefVector().elementAt(i);
				// Maps the engine's CLOB code to java.sql.Types.CLOB; every other column type is
				// passed through unchanged as DATA_TYPE.
				int y = k.getColumnType() == dtValue.CLOB ? CLOB : k.getColumnType(), z = k.getColumnLength();
				boolean q = dtValue.isNumeric(y), u = k.isColumnNullable();
				// ORDINAL_POSITION is i + 1 over all columns, so if n filters out the first
				// column, the first row still reports position 2. Scale and radix 10 are filled
				// only for numeric types, and CHAR_OCTET_LENGTH only for CHAR and VARCHAR.
				if (matches(n, k.getName(), true))
					v.add(row(d, k.getName(), y, selectItemDescriptor.columnTypeName(y), z, null, q ? k.getColumnScale() : null, q ? 10 : null, u ? columnNullable : columnNoNulls, null, k.getDefault(),
						null, null, y == CHAR || y == VARCHAR ? z : null, i + 1, u ? "YES" : "NO", null, null, null, null, k.isIdentity() ? "YES" : "NO", "NO"));
			}
		return rs(TABLE_NAME_COLUMNS + "COLUMN_NAME,#DATA_TYPE,TYPE_NAME,#COLUMN_SIZE,#BUFFER_LENGTH," + DIGITS_NULLABLE_COLUMNS + "COLUMN_DEF," + SQL_TYPE_SCOPE_COLUMNS + ",IS_AUTOINCREMENT,IS_GENERATEDCOLUMN", v);
	}

	public ResultSet getPrimaryKeys(String c, String s, String t)
	{
		var v = new ArrayList<Object[]>();
		// Table names are compared exactly here (p false), not as patterns.
		for (defTable d : tables(c, s, t, false))
			for (defConstraint k : list(d.getConstraints(), defConstraint.class))
				for (int i = 0; i < k.getColumns().length && k.getType().equals("P"); i++)
					v.add(row(d, col(d, k.getColumns()[i]), i + 1, k.getName()));
		// Only constraints of type P yield rows, one per key column with KEY_SEQ counting from 1.
		// The sort is on COLUMN_NAME (index 3) and is stable, so equal names keep their constraint
		// order.
		v.sort(Comparator.comparing(r -> (String) r[3]));
		return rs(TABLE_NAME_COLUMNS + "COLUMN_NAME,%KEY_SEQ,PK_NAME", v);
	}

	public ResultSet getIndexInfo(String c, String s, String t, boolean u, boolean a)
	{
		var v = new ArrayList<Object[]>();
		// Exact table names. When u is set, the inner loop stops at once for non-unique indexes,
		// so only unique ones are listed. Every row reports tableIndexOther and ascending order.
		for (defTable d : tables(c, s, t, false))
			for (defIndex x : list(d.getIndexes(), defIndex.class))
				for (int i = 0; i < x.getKeyColumnIds().length && (x.isUnique() || !u); i++)
					v.add(row(d, !x.isUnique(), null, x.getName(), tableIndexOther, i + 1, col(d, x.getKeyColumnIds()[i]), "A"));
		// The key is NON_UNIQUE then INDEX_NAME as text, so "false\0PK_X" sorts before
		// "true\0IX_A" and unique indexes come first. The stable sort keeps each index's columns
		// in ORDINAL_POSITION order.
		v.sort(Comparator.comparing(r -> r[3] + "\0" + r[5]));
		return rs(TABLE_NAME_COLUMNS + "?NON_UNIQUE,INDEX_QUALIFIER,INDEX_NAME,%TYPE,%ORDINAL_POSITION,COLUMN_NAME,ASC_OR_DESC,#CARDINALITY,#PAGES,FILTER_CONDITION", v);
	}

	/** The foreign keys of the tables d, e, f that reference the tables a, b, c, sorted on the table at column z. */
	ResultSet keys(String a, String b, String c, String d, String e, String f, int z)
	{
		var v = new ArrayList<Object[]>();
		// All tables are loaded once with no filter and scanned both as referencing side g and
		// referenced side p, so the work grows with the square of the table count times the
		// constraints.
		var all = tables(null, null, null, false);
		// A row is added per column pair only when constraint k of g points at p's table id. The
		// referenced side must match a, b, c and the referencing side d, e, f, by exact names, and
		// null arguments match any table.
		for (defTable g : all)
			for (defConstraint k : list(g.getConstraints(), defConstraint.class))
				for (defTable p : all)
					for (int i = 0; i < k.getColumns().length && k.getRefTableId() == p.getTableId() && tableMatches(a, b, c, p, false) && tableMatches(d, e, f, g, false); i++)
					{
						// The object uniqueIndex finds for p and the referenced columns gives
						// PK_NAME; when it returns null, PK_NAME is NULL.
						var x = ctableCommand.uniqueIndex(p, k.getRefColumns());
						// Update and delete rules are always reported as restrict and
						// deferrability as not deferrable; the FK catalog is null, which puts
						// FKTABLE_SCHEM at index 5.
						v.add(row(p, col(p, k.getRefColumns()[i]), null, g.getSchemaName(), g.getTableName(), col(g, k.getColumns()[i]), i + 1, importedKeyRestrict,
							importedKeyRestrict, k.getName(), x == null ? null : x.getName(), importedKeyNotDeferrable));
					}
		// z picks the sort: 1 sorts on PKTABLE_SCHEM and PKTABLE_NAME, 5 on FKTABLE_SCHEM and
		// FKTABLE_NAME. The stable sort keeps KEY_SEQ order within each key.
		v.sort(Comparator.comparing(r -> r[z] + "\0" + r[z + 1]));
		return rs("PKTABLE*,PKCOLUMN_NAME,FKTABLE*,FKCOLUMN_NAME,%KEY_SEQ,%UPDATE_RULE,%DELETE_RULE,FK_NAME,PK_NAME,%DEFERRABILITY", v);
	}

	/** One row per type, by DATA_TYPE; 0 precision is no limit. */
	public ResultSet getTypeInfo()
	{
		var v = new ArrayList<Object[]>();
		// The two arrays are parallel and listed in ascending java.sql.Types order, so the rows
		// come out sorted by DATA_TYPE without a sort step.
		int[] y = { BIGINT, CHAR, NUMERIC, DECIMAL, INTEGER, SMALLINT, FLOAT, REAL, DOUBLE, VARCHAR, BOOLEAN, DATE, TIME, TIMESTAMP, BLOB, CLOB },
			p = { 19, maxSizeVarChar, 0, 0, 10, 5, 15, 7, 15, maxSizeVarChar, 1, 10, 8, 26, 0, 0 };
		for (int i = 0; i < y.length; i++)
		{
			// Zero becomes Integer.MAX_VALUE, which is also the MAXIMUM_SCALE reported for DECIMAL
			// and NUMERIC.
			int t = y[i], x = p[i] == 0 ? Integer.MAX_VALUE : p[i];
			boolean n = dtValue.isNumeric(t), s = t == CHAR || t == VARCHAR || t == CLOB, d = t == DECIMAL || t == NUMERIC;
			// Character types get quote prefix and suffix and are case-sensitive. CHAR and VARCHAR
			// take LENGTH, DECIMAL and NUMERIC take PRECISION,SCALE, and BLOB is not searchable.
			// Numeric types report AUTO_INCREMENT true and radix 10.
			v.add(row(selectItemDescriptor.columnTypeName(t), t, x, s ? "'" : null, s ? "'" : null, d ? "PRECISION,SCALE" : s && t != CLOB ? "LENGTH" : null, typeNullable, s,
				t == BLOB ? typePredNone : typeSearchable, false, false, n, null, 0, d ? x : 0, null, null, n ? 10 : null));
		}
		return rs("TYPE_NAME,#DATA_TYPE,#PRECISION,LITERAL_PREFIX,LITERAL_SUFFIX,CREATE_PARAMS,%NULLABLE,?CASE_SENSITIVE,%SEARCHABLE,?UNSIGNED_ATTRIBUTE,"
			+ "?FIXED_PREC_SCALE,?AUTO_INCREMENT,LOCAL_TYPE_NAME,%MINIMUM_SCALE,%MAXIMUM_SCALE,#SQL_DATA_TYPE,#SQL_DATETIME_SUB,#NUM_PREC_RADIX", v);
	}

	/**
	 * Imported keys fix the referencing table and sort on the referenced one (z 1); exported keys
	 * and cross references sort on the referencing table (z 5).
	 */
	public ResultSet getImportedKeys(String a, String b, String c) { return keys(null, null, null, a, b, c, 1); }
	public ResultSet getExportedKeys(String a, String b, String c) { return keys(a, b, c, null, null, null, 5); }
	public ResultSet getCrossReference(String a, String b, String c, String d, String e, String f) { return keys(a, b, c, d, e, f, 5); }
	public ResultSet getSchemas() { return getSchemas(null, null); }
	public ResultSet getTableTypes() { return rs("TABLE_TYPE", List.<Object[]>of(row("TABLE"))); }
	/**
	 * No catalogs are listed, matching the NULL catalog in every table row.
	 */
	public ResultSet getCatalogs() { return rs("TABLE_CAT"); }
	/**
	 * The calls from here through getPseudoColumns have no catalog source, so each ignores its
	 * arguments and returns an empty result set that still carries the column layout.
	 */
	public ResultSet getProcedures(String a, String b, String c) { return rs("PROCEDURE*,RESERVED1,RESERVED2,RESERVED3,REMARKS,%PROCEDURE_TYPE,SPECIFIC_NAME"); }
	public ResultSet getProcedureColumns(String a, String b, String c, String d) { return rs("PROCEDURE*," + PARAMETER_COLUMNS + "COLUMN_DEF,#SQL_DATA_TYPE,#SQL_DATETIME_SUB," + LENGTH_POSITION_COLUMNS + "SPECIFIC_NAME"); }
	public ResultSet getFunctions(String a, String b, String c) { return rs("FUNCTION*,REMARKS,%FUNCTION_TYPE,SPECIFIC_NAME"); }
	public ResultSet getFunctionColumns(String a, String b, String c, String d) { return rs("FUNCTION*," + PARAMETER_COLUMNS + LENGTH_POSITION_COLUMNS + "SPECIFIC_NAME"); }
	public ResultSet getVersionColumns(String a, String b, String c) { return rs(ROW_ID_COLUMNS); }
	public ResultSet getBestRowIdentifier(String a, String b, String c, int d, boolean e) { return rs(ROW_ID_COLUMNS); }
	public ResultSet getColumnPrivileges(String a, String b, String c, String d) { return rs(TABLE_NAME_COLUMNS + "COLUMN_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE"); }
	public ResultSet getTablePrivileges(String a, String b, String c) { return rs(TABLE_NAME_COLUMNS + "GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE"); }
	public ResultSet getUDTs(String a, String b, String c, int[] d) { return rs("TYPE*,CLASS_NAME,#DATA_TYPE,REMARKS,%BASE_TYPE"); }
	public ResultSet getSuperTypes(String a, String b, String c) { return rs("TYPE*,SUPERTYPE*"); }
	public ResultSet getSuperTables(String a, String b, String c) { return rs(TABLE_NAME_COLUMNS + "SUPERTABLE_NAME"); }
	public ResultSet getAttributes(String a, String b, String c, String d) { return rs("TYPE*,ATTR_NAME,#DATA_TYPE,ATTR_TYPE_NAME,#ATTR_SIZE," + DIGITS_NULLABLE_COLUMNS + "ATTR_DEF," + SQL_TYPE_SCOPE_COLUMNS); }
	public ResultSet getClientInfoProperties() { return rs("NAME,#MAX_LEN,DEFAULT_VALUE,DESCRIPTION"); }
	public ResultSet getPseudoColumns(String a, String b, String c, String d) { return rs(TABLE_NAME_COLUMNS + "COLUMN_NAME,#DATA_TYPE,#COLUMN_SIZE,#DECIMAL_DIGITS,#NUM_PREC_RADIX,COLUMN_USAGE,REMARKS,#CHAR_OCTET_LENGTH,IS_NULLABLE"); }
	public Connection getConnection() { return m_Conn; }
	/**
	 * Joins the product name, the embedded token and the cache manager's current database with
	 * colons.
	 */
	public String getURL() { return "jdbc:" + DATABASE_PRODUCT_NAME + ":" + EMBEDDED_TOKEN + ":" + com.taldevex.cache.cacheManager.getCacheManager().getCurrentDatabase(); }
	public String getUserName() { return m_Conn.session().getUser(); }
	public String getDatabaseProductName() { return DATABASE_PRODUCT_NAME; }
	public String getDatabaseProductVersion() { return PRODUCT_VERSION; }
	public String getDriverName() { return DRIVER_NAME; }
	public String getDriverVersion() { return majorVersion + "." + minorVersion; }
	public int getDriverMajorVersion() { return majorVersion; }
	public int getDriverMinorVersion() { return minorVersion; }
	/**
	 * Splits the product version on non-digits; a version such as 4.2.1 gives major 4 and minor 2.
	 * The constant must therefore start with a digit and hold at least two numbers.
	 */
	public int getDatabaseMajorVersion() { return Integer.parseInt(PRODUCT_VERSION.split("\\D")[0]); }
	public int getDatabaseMinorVersion() { return Integer.parseInt(PRODUCT_VERSION.split("\\D")[1]); }
	public int getJDBCMajorVersion() { return 4; }
	public int getJDBCMinorVersion() { return 2; }
	public String getSQLKeywords() { return SQL_KEYWORDS; }
	public String getNumericFunctions() { return NUMERIC_FUNCTIONS; }
	public String getStringFunctions() { return STRING_FUNCTIONS; }
	public String getSystemFunctions() { return SYSTEM_FUNCTIONS; }
	public String getTimeDateFunctions() { return TIMEDATE_FUNCTIONS; }
	public String getIdentifierQuoteString() { return IDENTIFIER_QUOTE_STRING; }
	public String getSearchStringEscape() { return SEARCH_ESCAPE_STRING; }
	public String getExtraNameCharacters() { return EXTRA_NAME_CHARACTERS; }
	public String getSchemaTerm() { return SCHEMA_TERM; }
	public String getProcedureTerm() { return PROCUEDURE_TERM; }
	public String getCatalogTerm() { return CATALOG_TERM; }
	public String getCatalogSeparator() { return CATALOG_SEPARATOR; }
	public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_READ_COMMITTED; }
	public int getResultSetHoldability() { return HOLD_CURSORS_OVER_COMMIT; }
	public int getSQLStateType() { return sqlStateSQL; }
	public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }
	/**
	 * Every isolation level except TRANSACTION_NONE is reported as supported.
	 */
	public boolean supportsTransactionIsolationLevel(int l) { return l != Connection.TRANSACTION_NONE; }
	public boolean supportsResultSetType(int t) { return t == TYPE_FORWARD_ONLY || t == TYPE_SCROLL_INSENSITIVE; }
	/**
	 * Only read-only concurrency combined with one of the two supported types.
	 */
	public boolean supportsResultSetConcurrency(int t, int c) { return supportsResultSetType(t) && c == CONCUR_READ_ONLY; }
	public boolean locatorsUpdateCopy() { return true; }
	public boolean supportsBatchUpdates() { return true; }
	public boolean supportsGetGeneratedKeys() { return true; }
	/**
	 * The check is against the proxy, so DatabaseMetaData and Wrapper succeed while this handler
	 * class does not; unwrap returns the proxy for those.
	 */
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(m_Md); }
	public <T> T unwrap(Class<T> c) { return isWrapperFor(c) ? c.cast(m_Md) : notSupported(); }
}
