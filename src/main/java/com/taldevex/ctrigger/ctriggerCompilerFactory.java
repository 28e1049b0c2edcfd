/*
 * Parses CREATE TRIGGER or DROP TRIGGER into a nine-slot array at compile time and returns a
 * command that inserts or deletes the trigger's catalog row. Slot 0 gets the table id at execute;
 * 1 is the name, 2 the schema, 3 "B" or "A" (null for DROP), 4 the event's first letter, 5 "R" or
 * "S", 6 and 7 the OLD and NEW names, 8 the action text. The whole array is passed to put as the
 * catalog row.
 */
package com.taldevex.ctrigger;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.syscat.syscatTables;

/**
 * CREATE TRIGGER name {BEFORE | AFTER} {INSERT | UPDATE | DELETE} ON table [REFERENCING {NEW | OLD}
 * [ROW] [AS] name ...] [FOR EACH {ROW | STATEMENT}] statement, and DROP TRIGGER name. The action
 * is kept as SQL text; NEW.column and OLD.column in it read the row the trigger fires for.
 */
public class ctriggerCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		Object[] p = new Object[9];
		String[] table = new String[2];
		new parseDMLDQL()
		{
			{
				begin(context);
				// Any first token other than CREATE is handled as DROP.
				boolean create = parseNextToken().getType() == CREATE;
				parseMandatoryTerm(TRIGGER);
				p[1] = parseIdentifier().getStringValue();
				p[2] = context.getSchema();
				if (create)
				{
					p[3] = parseOptionalTerm(BEFORE) ? "B" : "A";
					if (p[3].equals("A"))
						parseMandatoryTerm(AFTER);
					// Only the event's first letter is kept, e.g. UPDATE becomes "U".
					p[4] = parseNextToken().getStringValue().substring(0, 1);
					parseMandatoryTerm(ON);
					String[] n = parseQualifiedName();
					table[0] = n[0];
					table[1] = n[1];
					p[5] = "S";
					if (parseOptionalTerm(REFERENCING))
						while (peek().getType() == NEW || peek().getType() == OLD)
						{
							// NEW goes to slot 7 and OLD to slot 6; a repeated keyword overwrites
							// the earlier name.
							int which = parseNextToken().getType() == NEW ? 7 : 6;
							parseOptionalTerm(ROW);
							parseOptionalTerm(AS);
							p[which] = parseIdentifier().getStringValue();
						}
					if (parseOptionalTerm(FOR))
					{
						parseMandatoryTerm(EACH);
						p[5] = parseOptionalTerm(ROW) ? "R" : "S";
						if (p[5].equals("S"))
							parseMandatoryTerm(STATEMENT);
					}
					parseToken first = peek();
					// Every remaining token is the action, stored as its source text without
					// parsing it.
					while (peek().getType() != T_END)
						parseNextToken();
					p[8] = context.getText(first, previous());
				}
				else
					parseEnd();
			}
		};
		return new commandBase()
		{
			public int getCommandId()
			{
				return 41197;
			}

			public void execute() throws dbexcpException
			{
				// The existing trigger is looked up by name with a null schema.
				boolean exists = syscatPrivileges.find(syscatPrivileges.TRIGGERS, null, p[1]).size() > 0;
				// p[3] is null only for DROP, so it tells the two statements apart here.
				if (p[3] != null && exists)
					throw new dbexcpException(dbexcpConstants.dbexcpTriggerAlreadyExists, (String) p[1]);
				if (p[3] == null && !exists)
					throw new dbexcpException(dbexcpConstants.dbexcpTriggerNotFound, (String) p[1]);
				if (p[3] == null)
					syscatPrivileges.delete(syscatPrivileges.TRIGGERS, null, p[1]);
				else
				{
					defTable d = syscatTables.getTableDef(table[0], table[1]);
					if (d == null)
						throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, table[0] + "." + table[1]);
					// The table is resolved at execute time and its id is stored in slot 0 before
					// the row is written.
					p[0] = d.getTableId();
					new syscatPrivileges(syscatPrivileges.TRIGGERS).put(p).insertRow();
				}
				setRowsAffected(0);
			}
		};
	}
}
