/*
 * Parses DROP INDEX name and returns a command that looks the index up at execute time. The
 * command walks every row of the index catalog, loads the owning table's definition and asks it
 * for an index of that name. It drops the first match whose table is in the context's schema.
 */
package com.taldevex.dindex;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatTables;

/** DROP INDEX name: removes an index that no constraint uses, with its pages. */
public class dindexCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		String[] name = new String[1];
		new parseDMLDQL()
		{
			{
				begin(context);
				parseMandatoryTerm(DROP);
				parseMandatoryTerm(INDEX);
				name[0] = parseIdentifier().getStringValue();
				parseEnd();
			}
		};
		return new commandBase()
		{
			public int getCommandId()
			{
				return 65097;
			}

			public void execute() throws dbexcpException
			{
				// Each index row reloads its table's definition, so a table with several indexes
				// is loaded more than once.
				for (var e = new syscatIndexes().selectRowArray(null).elements(); e.hasMoreElements(); )
				{
					defTable d = syscatTables.getTableDef(((syscatIndexes) e.nextElement()).getTableId());
					defIndex x = d.findIndex(name[0]);
					// The name must match exactly and the table must be in the context's schema;
					// an index of the same name in another schema is passed over.
					if (x != null && d.getSchemaName().equals(context.getSchema()))
					{
						ctableCommand.dropIndex(d, x);
						setRowsAffected(0);
						return;
					}
				}
				// Reached only when no table in the schema has the index.
				throw new dbexcpException(dbexcpConstants.dbexcpIndexNotFound, name[0]);
			}
		};
	}
}
