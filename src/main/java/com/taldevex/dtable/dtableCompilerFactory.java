/*
 * Compiles DROP TABLE into a command whose execute() finds the table, lets only an administrator
 * or the schema's owner drop it, then calls dropTable. dropTable refuses while another table's
 * constraint refers to this one. It then takes an exclusive table lock, removes the table's
 * constraints and indexes, frees its storage and deletes its catalog rows.
 */
package com.taldevex.dtable;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.lock.lockConstants;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatUsers;
import com.taldevex.table.tableAccess;
import com.taldevex.transxn.transxnBase;

/** DROP TABLE [schema.]name [CASCADE | RESTRICT]: removes the table's catalog rows and frees its pages. */
public class dtableCompilerFactory implements compileIFactory
{
	/** Drops a table that no other table's foreign key refers to (15002): constraints, indexes, rows, catalog rows. */
	public static void dropTable(defTable d) throws dbexcpException
	{
		// A self-referencing constraint (same table id) does not block the drop; it goes with the
		// table's own constraints below.
		for (int i = 0; i < d.getReferencingConstraints().size(); i++)
			if (((defConstraint) d.getReferencingConstraints().elementAt(i)).getTableId() != d.getTableId())
				throw new dbexcpException(dbexcpConstants.dbexcpDependentConstraintsExist, ((defConstraint) d.getReferencingConstraints().elementAt(i)).getName());
		tableAccess a = new tableAccess(d);
		a.getTableLock(lockConstants.LOCK_EXCLUSIVE, transxnBase.current());
		// Takes entry 0 until the vector is empty, so dropConstraint, like dropIndex below, must
		// remove the entry it is given or this never ends.
		while (d.getConstraints().size() > 0)
			ctableCommand.dropConstraint(d, (defConstraint) d.getConstraints().elementAt(0));
		while (d.getIndexes().size() > 0)
			ctableCommand.dropIndex(d, (defIndex) d.getIndexes().elementAt(0));
		a.dropTable();
		syscatTables t = new syscatTables();
		t.putTableId(d.getTableId());
		t.deleteRow();
		syscatColumns c = new syscatColumns();
		c.putTableId(d.getTableId());
		c.deleteRow();
	}

	public commandBase compile(compileContext context) throws dbexcpException
	{
		var p = new parseDMLDQL()
		{
			String[] m_Name;

			void parse() throws dbexcpException
			{
				begin(context);
				parseMandatoryTerm(DROP);
				parseMandatoryTerm(TABLE);
				m_Name = parseQualifiedName();
				if (!parseOptionalTerm(CASCADE))
					parseOptionalTerm(RESTRICT);
				parseEnd();
			}
		};
		p.parse();
		// An unqualified name comes back with the context's schema as its first element.
		String schema = p.m_Name[0], name = p.m_Name[1];
		return new commandBase()
		{
			public int getCommandId()
			{
				return 65187;
			}

			public void execute() throws dbexcpException
			{
				defTable d = syscatTables.getTableDef(schema, name);
				if (d == null)
					throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, schema + "." + name);
				// Checked when the command runs, against the session's user at that time.
				if (!syscatUsers.isAdmin(context.getSession().getUser()) && !syscatPrivileges.owner(schema).equals(context.getSession().getUser()))
					throw new dbexcpException(dbexcpConstants.dbexcpNotAuthorized, "DROP TABLE " + schema + "." + name);
				dropTable(d);
				setRowsAffected(0);
			}
		};
	}
}
