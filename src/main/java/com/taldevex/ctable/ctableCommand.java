/*
 * Holds a parsed CREATE TABLE (schema, name, columns, constraint specs, page size) and on execute
 * writes the table row, the column rows and then the constraints to the catalog, in that order.
 * The static helpers add and drop indexes and constraints on a loaded defTable, keeping the
 * catalog rows, the table's in-memory index and constraint lists, and the B-tree pages in step.
 * Constraints name columns as text until addConstraint maps them to column ids through the table
 * definition read back from the catalog.
 */
package com.taldevex.ctable;

import com.taldevex.btree.btreeCreate;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandBase;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatConstraints;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.syscat.syscatUsers;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import java.util.ArrayList;

/** Creates a table: its first page, its rows in the tables and columns catalogs, and its constraints. */
public class ctableCommand extends commandBase
{
	/** A constraint as written: columns by name, the referenced table by name. */
	public static class constraintSpec
	{
		/**
		 * m_Type is "P" (primary key), "U" (unique), "C" (check) or "F" (foreign key); m_Check
		 * holds the condition's source text and m_RefColumns stays null when none are named.
		 */
		public String m_Name, m_Type, m_Check, m_RefSchema, m_RefTable;
		public String[] m_Columns, m_RefColumns;
	}

	private final String m_Schema, m_Name;
	/**
	 * Set by the parser to the compiling session's user and checked against the schema owner in
	 * execute.
	 */
	String m_User;
	private final collxnVector m_Columns = new collxnVector();
	final ArrayList<constraintSpec> m_Constraints = new ArrayList<constraintSpec>();
	/** The table's page size in KB; 0 for the database's default. */
	int m_PageSizeK;

	ctableCommand(String schema, String name)
	{
		m_Schema = schema;
		m_Name = name;
	}

	void addColumn(defColumn column)
	{
		m_Columns.addElement(column);
	}

	int getColumnCount()
	{
		return m_Columns.size();
	}

	public int getCommandId()
	{
		return 41187;
	}

	public void execute() throws dbexcpException
	{
		if (!syscatUsers.isAdmin(m_User) && !syscatPrivileges.owner(m_Schema).equals(m_User))
			throw new dbexcpException(dbexcpConstants.dbexcpNotAuthorized, "CREATE TABLE " + m_Schema + "." + m_Name);
		if (syscatTables.getTableDef(m_Schema, m_Name) != null)
			throw new dbexcpException(dbexcpConstants.dbexcpTableExists, m_Schema + "." + m_Name);
		int id = syscatTables.nextTableId();
		syscatTables t = new syscatTables();
		t.putTableId(id);
		t.putSchemaName(m_Schema);
		t.putTableName(m_Name);
		// A page size of 0 falls back to the page size that the file id map reports for file 0.
		int k = m_PageSizeK != 0 ? m_PageSizeK : fileIdMapManager.getFileIdMapManager().getPageSizeInK(0);
		// The table's first page is allocated before the catalog row is written, since that row
		// records the page.
		t.putFirstPage(tableAccess.createTable(k));
		t.putPageSize(k);
		t.insertRow();
		boolean identity = false;
		for (int i = 0; i < m_Columns.size(); i++)
		{
			defColumn d = (defColumn) m_Columns.elementAt(i);
			// Each column is compared only with the ones before it, so every pair of names is
			// checked once.
			for (int j = 0; j < i; j++)
				if (((defColumn) m_Columns.elementAt(j)).getName().equals(d.getName()))
					throw new dbexcpException(dbexcpConstants.dbexcpDuplicateColumn, d.getName());
			// The flag gathers identity from earlier columns, so a second identity column is
			// refused.
			if (d.isIdentity() && identity)
				throw new dbexcpException(dbexcpConstants.dbexcpDuplicateIdentityColumn, d.getName());
			identity |= d.isIdentity();
			// A column named in any primary key is stored NOT NULL even when declared NULL; the
			// defColumn is rebuilt with only nullability changed.
			for (constraintSpec c : m_Constraints)
				if (c.m_Type.equals("P") && java.util.Arrays.asList(c.m_Columns).contains(d.getName()))
					d = new defColumn(d.getColumnId(), d.getName(), d.getPosition(), d.getColumnType(), d.getColumnLength(), d.getColumnScale(), false, d.isIdentity(), d.getDefault());
			insertColumn(id, d);
		}
		// The definition is read back from the catalog so that constraints can resolve their
		// column names and attach indexes to it.
		defTable d = syscatTables.getTableDef(m_Schema, m_Name);
		for (constraintSpec c : m_Constraints)
			addConstraint(d, c);
		setRowsAffected(0);
	}

	/** The column's row in the columns catalog. */
	public static void insertColumn(int tableId, defColumn d) throws dbexcpException
	{
		// An identity column must have a numeric type.
		if (d.isIdentity() && !com.taldevex.dt.dtValue.isNumeric(d.getColumnType()))
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidDatatypeForIdentity, d.getName());
		syscatColumns c = new syscatColumns();
		c.putTableId(tableId);
		c.putColumnName(d.getName());
		c.putColumnId(d.getColumnId());
		c.putPosition(d.getPosition());
		c.putColumnType(d.getColumnType());
		c.putColumnLength(d.getColumnLength());
		c.putColumnScale(d.getColumnScale());
		// Nullability is stored as a byte: 1 for nullable, 0 for NOT NULL.
		c.putNullType((byte) (d.isColumnNullable() ? 1 : 0));
		c.putDefValue(d.getDefault());
		c.putIdentity(d.isIdentity());
		c.insertRow();
	}

	private static int[] ids(defTable t, String[] names) throws dbexcpException
	{
		// Ids come back in the order of the names: for columns a (id 0) and b (id 1), {"b","a"}
		// gives {1,0}; an unknown name throws.
		int[] ids = new int[names.length];
		for (int i = 0; i < ids.length; i++)
		{
			defColumn c = t.findColumn(names[i]);
			if (c == null)
				throw new dbexcpException(dbexcpConstants.dbexcpConstraintColumnNotFound, names[i]);
			ids[i] = c.getColumnId();
		}
		return ids;
	}

	/** A new index over the table's rows (25229 when a unique one finds a duplicate). */
	public static defIndex createIndex(defTable t, String name, int[] columns, boolean unique) throws dbexcpException
	{
		// Index names must be unique within the table.
		if (t.findIndex(name) != null)
			throw new dbexcpException(dbexcpConstants.dbexcpIndexExists, name);
		btreeCreate b = new btreeCreate();
		b.create(1, 0);
		// A fresh B-tree is created and its root page id is kept in the index definition.
		defIndex x = new defIndex(name, t, columns, unique, b.getPageId());
		syscatIndexes r = new syscatIndexes();
		r.put(x);
		r.insertRow();
		// The index joins the table's list before indexRows fills it from the rows already
		// present.
		t.getIndexes().addElement(x);
		new tableAccess(t).indexRows(x);
		return x;
	}

	/** Removes an index that no constraint uses. */
	public static void dropIndex(defTable t, defIndex x) throws dbexcpException
	{
		// Refused while any constraint of the table names this index.
		for (int i = 0; i < t.getConstraints().size(); i++)
			if (x.getName().equals(((defConstraint) t.getConstraints().elementAt(i)).getIndexName()))
				throw new dbexcpException(dbexcpConstants.dbexcpDependentConstraintsExist, x.getName());
		// The B-tree pages go first, then the catalog row, then the in-memory entry.
		new btreeCreate(x.getRootPageId()).drop();
		syscatIndexes r = new syscatIndexes();
		r.put(x);
		r.deleteWhere(1);
		t.getIndexes().removeElement(x);
	}

	/**
	 * Adds a constraint: a primary key or UNIQUE gets a unique index, a foreign key an index on its
	 * columns and the referenced table's unique index on the referenced columns (its primary key
	 * when none are named).
	 */
	public static void addConstraint(defTable t, constraintSpec s) throws dbexcpException
	{
		// Generated names concatenate the two counts as text: type "U" on table 7 with 2
		// constraints and 3 indexes gives "SQL_U_7_23".
		String name = s.m_Name != null ? s.m_Name : "SQL_" + s.m_Type + "_" + t.getTableId() + "_" + t.getConstraints().size() + t.getIndexes().size();
		// A primary key spec that clashes, by name or as a second key, reports multiple primary
		// keys; any other spec reports that the constraint exists.
		for (int i = 0; i < t.getConstraints().size(); i++)
			if (((defConstraint) t.getConstraints().elementAt(i)).getName().equals(name) || s.m_Type.equals("P") && ((defConstraint) t.getConstraints().elementAt(i)).getType().equals("P"))
				throw new dbexcpException(s.m_Type.equals("P") ? dbexcpConstants.dbexcpMultiplePrimaryKeys : dbexcpConstants.dbexcpConstraintExists, name);
		// A CHECK spec may have no columns, which gives an empty id array.
		int[] cols = s.m_Columns == null ? new int[0] : ids(t, s.m_Columns), ref = new int[0];
		int refTable = 0;
		if (s.m_Type.equals("F"))
		{
			// An unqualified referenced table is looked up in this table's schema.
			defTable p = syscatTables.getTableDef(s.m_RefSchema != null ? s.m_RefSchema : t.getSchemaName(), s.m_RefTable);
			if (p == null)
				throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, s.m_RefTable);
			// Runs only when no referenced columns were named, taking the referenced table's
			// primary key columns.
			for (int i = 0; i < p.getConstraints().size() && s.m_RefColumns == null; i++)
				if (((defConstraint) p.getConstraints().elementAt(i)).getType().equals("P"))
					ref = ((defConstraint) p.getConstraints().elementAt(i)).getColumns();
			ref = s.m_RefColumns != null ? ids(p, s.m_RefColumns) : ref;
			// The referenced columns must match this constraint's column count and have a unique
			// index on exactly those ids; otherwise the pair is refused.
			if (ref.length != cols.length || uniqueIndex(p, ref) == null)
				throw new dbexcpException(dbexcpConstants.dbexcpNoPrimaryForeignKeysPair, s.m_RefTable);
			refTable = p.getTableId();
		}
		// Every constraint but CHECK gets an index named after it: unique for "P" and "U",
		// non-unique for "F".
		if (!s.m_Type.equals("C"))
			createIndex(t, name, cols, !s.m_Type.equals("F"));
		// CHECK stores no index name; the others store their own name, which dropConstraint uses
		// to find the index.
		defConstraint c = new defConstraint(name, t.getTableId(), s.m_Type, cols, s.m_Check, refTable, ref, s.m_Type.equals("C") ? null : name);
		syscatConstraints r = new syscatConstraints();
		r.put(c);
		r.insertRow();
		t.getConstraints().addElement(c);
	}

	/** The unique index of the table on exactly these columns, or null. */
	public static defIndex uniqueIndex(defTable t, int[] columns)
	{
		for (int i = 0; i < t.getIndexes().size(); i++)
		{
			defIndex x = (defIndex) t.getIndexes().elementAt(i);
			// Order matters: an index on {1,2} does not match {2,1}.
			if (x.isUnique() && java.util.Arrays.equals(x.getKeyColumnIds(), columns))
				return x;
		}
		return null;
	}

	/** Removes a constraint and its index; a key that foreign keys reference stays (15002). */
	public static void dropConstraint(defTable t, defConstraint c) throws dbexcpException
	{
		for (int i = 0; i < t.getReferencingConstraints().size(); i++)
		{
			defConstraint f = (defConstraint) t.getReferencingConstraints().elementAt(i);
			// A primary or unique constraint stays while a referencing constraint's referenced
			// column ids equal its columns.
			if (!c.getType().equals("F") && !c.getType().equals("C") && java.util.Arrays.equals(f.getRefColumns(), c.getColumns()))
				throw new dbexcpException(dbexcpConstants.dbexcpDependentConstraintsExist, c.getName());
		}
		syscatConstraints r = new syscatConstraints();
		r.put(c);
		r.deleteWhere(1);
		// The constraint leaves the list before dropIndex runs, because dropIndex refuses an index
		// that a listed constraint still names.
		t.getConstraints().removeElement(c);
		if (c.getIndexName() != null)
			dropIndex(t, t.findIndex(c.getIndexName()));
	}
}
