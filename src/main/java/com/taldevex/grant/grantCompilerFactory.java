/*
 * Compiles GRANT and REVOKE into a command that changes the catalog's grant rows. The parser, run
 * inside an anonymous parseDMLDQL, fills the lists and the array p, which the returned command
 * reads when it executes. p[0] holds the first keyword, p[1] and p[2] the schema and table from
 * ON, and a null p[1] means the listed names are roles. Execution checks the table or view, each
 * role and grantee, and the caller's rights. It then deletes any matching grant row and, for a
 * grant, inserts a new one.
 */
package com.taldevex.grant;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatUsers;
import java.util.ArrayList;

/**
 * GRANT {privilege, ... | ALL [PRIVILEGES]} ON [TABLE] [schema.]table TO grantee, ... [WITH GRANT OPTION],
 * GRANT role, ... TO grantee, ...; REVOKE the same with FROM. Privileges are SELECT, INSERT,
 * UPDATE and DELETE; a grantee is a user, a role or PUBLIC. Granting takes the owner, the
 * administrator or the grant option (15080); roles are the administrator's (15081).
 */
public class grantCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		ArrayList<String> what = new ArrayList<String>(), to = new ArrayList<String>();
		String[] p = new String[3];
		// The parse runs in the instance initializer of an anonymous subclass, so its results must
		// go into the effectively final locals declared above.
		new parseDMLDQL()
		{
			{
				begin(context);
				p[0] = parseNextToken().getStringValue();
				do
				{
					String w = parseNextToken().getStringValue();
					// ALL expands to the four privileges, and the optional PRIVILEGES after any
					// item makes ALL PRIVILEGES parse too.
					what.addAll(w.equals("ALL") ? java.util.List.of("SELECT", "INSERT", "UPDATE", "DELETE") : java.util.List.of(w));
					parseOptionalTerm(PRIVILEGES);
				}
				while (parseOptionalTerm(S_COMMA));
				if (parseOptionalTerm(ON))
				{
					parseOptionalTerm(TABLE);
					String[] n = parseQualifiedName();
					p[1] = n[0];
					p[2] = n[1];
				}
				// Either TO or FROM must follow the object.
				if (!parseOptionalTerm(TO))
					parseMandatoryTerm(FROM);
				do
					to.add(parseNextToken().getStringValue());
				while (parseOptionalTerm(S_COMMA));
				if (parseOptionalTerm(WITH))
				{
					parseMandatoryTerm(GRANT);
					parseMandatoryTerm(OPTION);
					// After WITH GRANT OPTION, p[0] becomes GRANTOPTION, so execute treats the
					// statement as a grant and stores the option flag as 1.
					p[0] = "GRANTOPTION";
				}
				parseEnd();
			}
		};
		// The user is read at compile time and used for every later execution of this command.
		String user = context.getSession().getUser();
		return new commandBase()
		{
			public int getCommandId()
			{
				return 89;
			}

			public void execute() throws dbexcpException
			{
				boolean grant = !p[0].equals("REVOKE");
				// The object may be a base table or a view that has entries in the VIEWS catalog.
				if (p[1] != null && syscatTables.getTableDef(p[1], p[2]) == null && syscatPrivileges.find(syscatPrivileges.VIEWS, p[1], p[2]).size() == 0)
					throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, p[1] + "." + p[2]);
				for (String w : what)
				{
					if (p[1] == null && syscatPrivileges.find(syscatPrivileges.ROLES, w).size() == 0)
						throw new dbexcpException(dbexcpConstants.dbexcpUserOrRoleNotFound, w);
					// Role grants need an administrator, and privilege grants need allowed with
					// its last argument true.
					if (p[1] == null ? !syscatUsers.isAdmin(user) : !syscatPrivileges.allowed(user, p[1], p[2], w, true))
						throw new dbexcpException(p[1] == null ? dbexcpConstants.dbexcpGrantRoleViolation : dbexcpConstants.dbexcpGrantPrivViolation, w);
					for (String g : to)
					{
						if (!g.equals("PUBLIC") && syscatUsers.find(g) == null && syscatPrivileges.find(syscatPrivileges.ROLES, g).size() == 0)
							throw new dbexcpException(dbexcpConstants.dbexcpUserOrRoleNotFound, g);
						String object = p[1] == null ? w : p[1] + "." + p[2], privilege = p[1] == null ? "ROLE" : w;
						// Deleting first makes a repeated grant replace the old row instead of
						// adding a duplicate, and it is all that REVOKE does. Example: granting
						// SELECT WITH GRANT OPTION and then plain SELECT leaves one row with flag
						// 0.
						syscatPrivileges.delete(syscatPrivileges.GRANTS, g, object, privilege);
						if (grant)
							new syscatPrivileges().put(g, object, privilege, p[0].equals("GRANTOPTION") ? 1 : 0).insertRow();
					}
				}
				setRowsAffected(0);
			}
		};
	}
}
