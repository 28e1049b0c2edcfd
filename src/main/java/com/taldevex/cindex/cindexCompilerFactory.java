/*
 * Compiles CREATE INDEX. The parser fills p with the kind (U, P or empty), the index name, the
 * schema, the table and the column names. Execute looks the table up and takes an exclusive table
 * lock in the current transaction. It then either adds a primary key constraint or resolves the
 * column names to ids and builds the index.
 */
package com.taldevex.cindex;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.ctable.ctableParser;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.lock.lockConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import com.taldevex.transxn.transxnBase;

/**
 * CREATE [UNIQUE | PRIMARY] INDEX name ON [schema.]table (column, ...): a B-tree over the rows;
 * PRIMARY makes it the table's primary key.
 */
public class cindexCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		Object[] p = new Object[5];
		new ctableParser()
		{
			{
				begin(context);
				parseMandatoryTerm(CREATE);
				// UNIQUE is tried before PRIMARY, so at most one of them is taken; with neither,
				// the kind is empty and the index is a plain one.
				p[0] = parseOptionalTerm(UNIQUE) ? "U" : parseOptionalTerm(PRIMARY) ? "P" : "";
				parseMandatoryTerm(INDEX);
				p[1] = parseIdentifier().getStringValue();
				parseMandatoryTerm(ON);
				String[] n = parseQualifiedName();
				p[2] = n[0];
				p[3] = n[1];
				p[4] = parseColumnNames();
				parseEnd();
			}
		};
		return new commandBase()
		{
			public int getCommandId()
			{
				return 41097;
			}

			public void execute() throws dbexcpException
			{
				defTable d = syscatTables.getTableDef((String) p[2], (String) p[3]);
				if (d == null)
					throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, p[2] + "." + p[3]);
				new tableAccess(d).getTableLock(lockConstants.LOCK_EXCLUSIVE, transxnBase.current());
				String[] names = (String[]) p[4];
				// A primary key goes through addConstraint with the column names as written, so no
				// column lookup is done here.
				if (p[0].equals("P"))
				{
					ctableCommand.constraintSpec s = new ctableCommand.constraintSpec();
					s.m_Name = (String) p[1];
					s.m_Type = "P";
					s.m_Columns = names;
					ctableCommand.addConstraint(d, s);
				}
				else
				{
					int[] ids = new int[names.length];
					for (int i = 0; i < ids.length; i++)
					{
						// An unknown name stops the statement before any index is made; for
						// example, columns (a, zz) resolve a and then fail on zz.
						defColumn c = d.findColumn(names[i]);
						if (c == null)
							throw new dbexcpException(dbexcpConstants.dbexcpColumnNotFoundInTable, names[i]);
						ids[i] = c.getColumnId();
					}
					ctableCommand.createIndex(d, (String) p[1], ids, p[0].equals("U"));
				}
				setRowsAffected(0);
			}
		};
	}
}
