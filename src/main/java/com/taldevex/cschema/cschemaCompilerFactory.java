/*
 * Parses CREATE/DROP SCHEMA and CREATE/DROP VIEW at compile time into a six-slot string array,
 * then returns a command whose execute checks rights and existence against the catalog and inserts
 * or deletes catalog rows. The slots hold the two-word verb, the schema, the object name, the
 * authorization user or view column list, the CASCADE/RESTRICT flag and the view's query text.
 * Parsing runs in the anonymous parser's initializer, so syntax and name errors surface from
 * compile, while ownership and existence errors wait for execute.
 */
package com.taldevex.cschema;

import com.taldevex.command.commandBase;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatUsers;

/**
 * CREATE SCHEMA name [AUTHORIZATION user] and CREATE VIEW [schema.]name [(column, ...)] AS query;
 * DROP SCHEMA name [CASCADE | RESTRICT] and DROP VIEW [schema.]name. A schema's owner (or the
 * administrator) creates and drops in it; RESTRICT refuses a schema that holds tables or views.
 */
public class cschemaCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		String[] p = new String[6];
		new parseDMLDQL()
		{
			{
				begin(context);
				// The first two tokens are joined, e.g. "DROP VIEW"; every later branch tests this
				// string with endsWith, startsWith or equals.
				p[0] = parseNextToken().getStringValue() + " " + parseNextToken().getStringValue();
				parseToken s = null, n = parseIdentifier();
				// Only a view name may be qualified; for a schema the single identifier serves as
				// both p[1] and p[2].
				if (!p[0].endsWith("SCHEMA") && parseOptionalTerm(S_PERIOD))
				{
					s = n;
					n = parseIdentifier();
				}
				// For "CREATE VIEW s.v" this gives p[1]="s" and p[2]="v"; an unqualified view
				// takes the context's current schema.
				p[1] = p[0].endsWith("SCHEMA") ? n.getStringValue() : s == null ? context.getSchema() : s.getStringValue();
				p[2] = n.getStringValue();
				if (parseOptionalTerm(AUTHORIZATION))
					p[3] = parseIdentifier().getStringValue();
				p[4] = parseOptionalTerm(CASCADE) ? "C" : parseOptionalTerm(RESTRICT) ? "R" : "R";
				if (p[0].equals("CREATE VIEW"))
				{
					if (parseOptionalTerm(S_LPAREN))
					{
						// For a view, p[3] becomes the comma-joined column list, e.g. "(a, b)"
						// gives "a,b"; without a list it stays null.
						p[3] = "";
						do
							p[3] += (p[3].isEmpty() ? "" : ",") + parseIdentifier().getStringValue();
						while (parseOptionalTerm(S_COMMA));
						parseMandatoryTerm(S_RPAREN);
					}
					parseMandatoryTerm(AS);
					parseToken first = peek();
					qexpQueryTop top = parseQueryExpression();
					// The query is stored as its source text from its first token to the last one
					// parsed, and its names are resolved now, so a bad query fails at compile
					// time.
					p[5] = context.getText(first, previous());
					new commandDMLDQLDefiner().defineQueryBlockUnion(context, top);
				}
				parseEnd();
			}
		};
		// The user is read when the statement is compiled and captured by the returned command.
		String user = context.getSession().getUser();
		return new commandBase()
		{
			public int getCommandId()
			{
				return 41170;
			}

			public void execute() throws dbexcpException
			{
				boolean schema = p[0].endsWith("SCHEMA"), exists = schema ? syscatPrivileges.find(syscatPrivileges.SCHEMAS, p[1]).size() > 0
					: syscatPrivileges.find(syscatPrivileges.VIEWS, p[1], p[2]).size() > 0;
				// A non-admin must own the schema, and only an admin may give a new schema an
				// AUTHORIZATION user other than themself.
				if (!syscatUsers.isAdmin(user) && !syscatPrivileges.owner(p[1]).equals(user) || schema && p[3] != null && !p[3].equals(user) && !syscatUsers.isAdmin(user))
					throw new dbexcpException(dbexcpConstants.dbexcpNotAuthorized, p[0] + " " + p[1]);
				// A new view may not take the name of an existing view or of a table in the same
				// schema.
				if (p[0].startsWith("CREATE") && (exists || !schema && syscatTables.getTableDef(p[1], p[2]) != null))
					throw new dbexcpException(schema ? dbexcpConstants.dbexcpSchemaAlreadyExists : dbexcpConstants.dbexcpTableExists, p[2]);
				if (p[0].startsWith("DROP") && !exists)
					throw new dbexcpException(schema ? dbexcpConstants.dbexcpSchemaNotFound : dbexcpConstants.dbexcpTableNotFound, p[2]);
				if (p[0].equals("CREATE SCHEMA"))
					new syscatPrivileges(syscatPrivileges.SCHEMAS).put(p[1], p[3] != null ? p[3] : user).insertRow();
				else if (p[0].equals("CREATE VIEW"))
					new syscatPrivileges(syscatPrivileges.VIEWS).put(p[1], p[2], p[3], p[5]).insertRow();
				else if (p[0].equals("DROP VIEW"))
					syscatPrivileges.delete(syscatPrivileges.VIEWS, p[1], p[2]);
				else
				{
					// The schema's tables are found by scanning every row of the tables catalog
					// and loading each definition.
					var tables = new java.util.ArrayList<com.taldevex.def.defTable>();
					for (var e = new syscatTables().selectRowArray(null).elements(); e.hasMoreElements(); )
					{
						var d = syscatTables.getTableDef(((syscatTables) e.nextElement()).getTableId());
						if (d.getSchemaName().equals(p[1]))
							tables.add(d);
					}
					int views = syscatPrivileges.find(syscatPrivileges.VIEWS, p[1]).size();
					// RESTRICT refuses while any table or view remains; otherwise the views go
					// first, then each table is dropped, then the schema row is deleted.
					if (p[4].equals("R") && tables.size() + views > 0)
						throw new dbexcpException(dbexcpConstants.dbexcpDependentTablesExist, p[1]);
					syscatPrivileges.delete(syscatPrivileges.VIEWS, p[1]);
					for (var t : tables)
						com.taldevex.dtable.dtableCompilerFactory.dropTable(syscatTables.getTableDef(t.getTableId()));
					syscatPrivileges.delete(syscatPrivileges.SCHEMAS, p[1]);
				}
				// DDL reports zero affected rows.
				setRowsAffected(0);
			}
		};
	}
}
