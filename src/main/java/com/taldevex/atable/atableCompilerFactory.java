/*
 * Compiles an ALTER TABLE statement in two stages. At compile time the parser only records names
 * and definitions into the slot array p and the list cons. At execute time the returned command
 * looks the table up by name and locks it exclusively for the current transaction. It then
 * performs the single drop or add that p selects, rewriting every row where the column set
 * changes, and finally attaches any parsed constraints to a freshly read table definition.
 */
package com.taldevex.atable;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.ctable.ctableParser;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expInterface;
import com.taldevex.lock.lockConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;
import java.util.ArrayList;

/**
 * ALTER TABLE [schema.]name { ADD [COLUMN] column-definition | ADD table-constraint |
 * DROP [COLUMN] name | DROP CONSTRAINT name }. A new column's DEFAULT (or NULL) goes into the
 * existing rows; a dropped column leaves them.
 */
public class atableCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		// Collects constraints from ADD table-constraint and from constraints written inline in an
		// ADD COLUMN definition. They are applied only after the column change, so they can refer
		// to a column added in the same statement.
		ArrayList<ctableCommand.constraintSpec> cons = new ArrayList<ctableCommand.constraintSpec>();
		// The slots are 0 for the schema, 1 for the table name, 2 for the new column definition, 3
		// for the constraint name to drop and 4 for the column name to drop. For ADD
		// table-constraint, slots 2 to 4 all stay null.
		Object[] p = new Object[5];
		new ctableParser()
		{
			{
				begin(context);
				parseMandatoryTerm(ALTER);
				parseMandatoryTerm(TABLE);
				String[] n = parseQualifiedName();
				p[0] = n[0];
				p[1] = n[1];
				if (parseOptionalTerm(ADD))
				{
					// A table constraint is tried first, and only when none is found is the rest
					// parsed as a column definition.
					if (!parseTableConstraint(cons))
					{
						parseOptionalTerm(COLUMN);
						p[2] = parseColumnDefinition(0, cons);
					}
				}
				else
				{
					parseMandatoryTerm(DROP);
					boolean constraint = parseOptionalTerm(CONSTRAINT);
					if (!constraint)
						parseOptionalTerm(COLUMN);
					// The dropped name goes to slot 3 when CONSTRAINT was written and to slot 4
					// otherwise, which is how execute chooses its branch.
					p[constraint ? 3 : 4] = parseIdentifier().getStringValue();
				}
				parseEnd();
			}
		};
		return new commandBase()
		{
			public int getCommandId()
			{
				return 6187;
			}

			public void execute() throws dbexcpException
			{
				// The table is looked up when the command runs, not when it is compiled, so a
				// table dropped in between fails here with a not-found error.
				defTable d = syscatTables.getTableDef((String) p[0], (String) p[1]);
				if (d == null)
					throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, p[0] + "." + p[1]);
				tableAccess a = new tableAccess(d);
				a.getTableLock(lockConstants.LOCK_EXCLUSIVE, transxnBase.current());
				String drop = (String) p[4];
				// The branches are checked in this order: drop constraint, drop column, add
				// column. An ADD table-constraint statement matches none of them and reaches only
				// the constraint loop at the end.
				if (p[3] != null)
				{
					defConstraint c = null;
					// This is a linear scan without a break, so if two constraints share the name,
					// the last one wins.
					for (int i = 0; i < d.getConstraints().size(); i++)
						if (((defConstraint) d.getConstraints().elementAt(i)).getName().equals(p[3]))
							c = (defConstraint) d.getConstraints().elementAt(i);
					if (c == null)
						throw new dbexcpException(dbexcpConstants.dbexcpConstraintNotFound, (String) p[3]);
					ctableCommand.dropConstraint(d, c);
				}
				else if (drop != null)
				{
					defColumn c = d.findColumn(drop);
					if (c == null)
						throw new dbexcpException(dbexcpConstants.dbexcpColumnNotFoundInTable, drop);
					// A column that any constraint lists cannot be dropped. The error names the
					// first such constraint found.
					for (int i = 0; i < d.getConstraints().size(); i++)
						for (int id : ((defConstraint) d.getConstraints().elementAt(i)).getColumns())
							if (id == c.getColumnId())
								throw new dbexcpException(dbexcpConstants.dbexcpDependentConstraintsExist, ((defConstraint) d.getConstraints().elementAt(i)).getName());
					syscatColumns r = new syscatColumns();
					r.putTableId(d.getTableId());
					r.putColumnName(c.getName());
					r.deleteWhere(1);
					// The table definition d was read before the catalog delete, so it still lists
					// the dropped column. Passing null makes rewrite skip that column in every
					// row.
					rewrite(a, d, c.getColumnId(), null);
				}
				else if (p[2] != null)
				{
					defColumn n = (defColumn) p[2];
					if (d.findColumn(n.getName()) != null)
						throw new dbexcpException(dbexcpConstants.dbexcpDuplicateColumn, n.getName());
					// The new id and position are each one past the largest existing value, and
					// gaps are not reused. For example, columns with ids 0, 1 and 3 give id 4, and
					// a table with no column definitions gives 0.
					int id = 0, pos = 0;
					for (int i = 0; i < d.getColumnDefVector().size(); i++)
					{
						id = Math.max(id, ((defColumn) d.getColumnDefVector().elementAt(i)).getColumnId() + 1);
						pos = Math.max(pos, ((defColumn) d.getColumnDefVector().elementAt(i)).getPosition() + 1);
					}
					defColumn c = new defColumn(id, n.getName(), pos, n.getColumnType(), n.getColumnLength(), n.getColumnScale(), n.isColumnNullable(), n.isIdentity(), n.getDefault());
					ctableCommand.insertColumn(d.getTableId(), c);
					// The value starts as a NULL of the column type, and it stays NULL when no
					// DEFAULT was given.
					dtValue v = dtValue.make(c.getColumnType(), 0, 0, null);
					if (c.getDefault() != null)
					{
						// The stored DEFAULT text is tokenized and parsed again in a new compile
						// context on the same session. It is evaluated once and converted to the
						// column's type, length and scale, so every existing row gets the same
						// value.
						var e = new ctableParser()
						{
							expInterface run() throws dbexcpException
							{
								begin(new compileContext(context.getSession(), c.getDefault(), parseTokenizer.tokenize(c.getDefault()), null));
								return parseExpression();
							}
						};
						v = ((dtValue) e.run().getData()).convert(c.getColumnType(), c.getColumnLength(), c.getColumnScale());
					}
					// A NULL fill into a NOT NULL column is refused only when the table already
					// has rows. An empty table takes such a column.
					if (v.isNull() && !c.isColumnNullable() && a.rows().hasMoreElements())
						throw new dbexcpException(dbexcpConstants.dbexcpDENullValueNotAllowed, c.getName());
					rewrite(a, d, id, v);
				}
				// The definition is read again because the catalog changed, so the constraints
				// below see the added or removed column.
				d = syscatTables.getTableDef((String) p[0], (String) p[1]);
				for (ctableCommand.constraintSpec s : cons)
					ctableCommand.addConstraint(d, s);
				// The count is reported as 0 even when rewrite updated rows.
				setRowsAffected(0);
			}
		};
	}

	/** Every row again with the column's field set to the value (dropped for null). */
	private static void rewrite(tableAccess a, defTable d, int columnId, dtValue v) throws dbexcpException
	{
		// All rows are gathered before any update, so updateRow does not run while the row
		// enumeration is still open.
		java.util.ArrayList<tableRow> rows = new java.util.ArrayList<tableRow>();
		for (var e = a.rows(); e.hasMoreElements(); )
			rows.add((tableRow) e.nextElement());
		for (tableRow old : rows)
		{
			tableRow r = new tableRow();
			// The fields are copied by the column ids in d, skipping columnId. For an added
			// column, d was read before insertColumn, so the new field comes only from the v
			// branch below.
			for (int i = 0; i < d.getColumnDefVector().size(); i++)
			{
				int id = ((defColumn) d.getColumnDefVector().elementAt(i)).getColumnId();
				if (id != columnId)
					r.addField(id, old.getField(id), false);
			}
			if (v != null)
				r.addField(columnId, v.getBufferRange(), false);
			a.updateRow(old, r);
		}
	}
}
