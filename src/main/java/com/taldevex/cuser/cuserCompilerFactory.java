/*
 * Parses a user or role statement into three words and returns a command that applies it to the
 * user and role catalogs when it runs. The parse puts the verb in p[0], the word USER or ROLE in
 * p[1] and the name in p[2]. execute checks authority, then whether the name exists, then the
 * administrator rule, and only then changes rows. ALTER deletes the user row and inserts it again
 * with the new password. It keeps the administrator flag it read before the delete.
 */
package com.taldevex.cuser;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.syscat.syscatUsers;

/**
 * CREATE USER name PASSWORD 'p', ALTER USER name PASSWORD 'p' and DROP USER name; also CREATE ROLE
 * and DROP ROLE. Only the administrator manages users and roles; a user may change his own
 * password. A dropped user or role loses its grants.
 */
public class cuserCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		// p[0] is CREATE, ALTER or DROP, p[1] is USER or ROLE until a password replaces it, and
		// p[2] is the name.
		String[] p = new String[3];
		new parseDMLDQL()
		{
			{
				begin(context);
				p[0] = parseNextToken().getStringValue();
				p[1] = parseNextToken().getStringValue();
				p[2] = parseIdentifier().getStringValue();
				// Only CREATE USER and ALTER USER take PASSWORD 'string'; the string overwrites
				// the word USER in p[1], so execute reads the password from p[1].
				if (!p[0].equals("DROP") && p[1].equals("USER"))
				{
					parseMandatoryTerm(PASSWORD);
					parseMandatoryTerm(T_STRING);
					p[1] = previous().getStringValue();
				}
				parseEnd();
			}
		};
		// The session user is taken when the statement is compiled, and execute checks authority
		// against it.
		String user = context.getSession().getUser();
		return new commandBase()
		{
			public int getCommandId()
			{
				return 208;
			}

			public void execute() throws dbexcpException
			{
				boolean role = p[1].equals("ROLE"), exists = role ? syscatPrivileges.find(syscatPrivileges.ROLES, p[2]).size() > 0 : syscatUsers.find(p[2]) != null;
				// A non-administrator may only ALTER his own name: for session user bob, ALTER
				// USER bob PASSWORD 'x' passes, but DROP USER bob or ALTER USER ann fails.
				if (!syscatUsers.isAdmin(user) && !(p[0].equals("ALTER") && p[2].equals(user)))
					throw new dbexcpException(dbexcpConstants.dbexcpNotAuthorized, p[0] + " " + p[2]);
				// CREATE fails when either a user or a role already has the name, so users and
				// roles share one set of names.
				if (p[0].equals("CREATE") && (exists || syscatUsers.find(p[2]) != null || syscatPrivileges.find(syscatPrivileges.ROLES, p[2]).size() > 0))
					throw new dbexcpException(role ? dbexcpConstants.dbexcpRoleAlreadyExists : dbexcpConstants.dbexcpPredefinedUserAlreadyExists, p[2]);
				if (!p[0].equals("CREATE") && !exists)
					throw new dbexcpException(dbexcpConstants.dbexcpUserOrRoleNotFound, p[2]);
				// DROP of an administrator fails; ALTER of one is allowed.
				if (p[0].equals("DROP") && syscatUsers.isAdmin(p[2]))
					throw new dbexcpException(dbexcpConstants.dbexcpCannotDropDBOwner, p[2]);
				syscatUsers u = new syscatUsers();
				u.putUserName(p[2]);
				// The flag is read before deleteRow below, so ALTER puts the row back with the
				// same administrator setting.
				boolean admin = syscatUsers.isAdmin(p[2]);
				if (p[0].equals("ALTER") || p[0].equals("DROP"))
				{
					u.deleteRow();
					syscatPrivileges.delete(syscatPrivileges.ROLES, p[2]);
					if (p[0].equals("DROP"))
					{
						// DROP also removes the grants held under the name, then each grant that
						// find returns for the name with kind ROLE.
						syscatPrivileges.delete(syscatPrivileges.GRANTS, p[2]);
						for (var e = syscatPrivileges.find(syscatPrivileges.GRANTS, null, p[2], "ROLE").elements(); e.hasMoreElements(); )
							syscatPrivileges.delete(syscatPrivileges.GRANTS, ((syscatPrivileges) e.nextElement()).get(0), p[2], "ROLE");
					}
				}
				// CREATE ROLE adds a roles row; CREATE USER and ALTER USER insert the user row
				// with the password from p[1]; DROP inserts nothing.
				if (role && p[0].equals("CREATE"))
					new syscatPrivileges(syscatPrivileges.ROLES).put(p[2]).insertRow();
				else if (!role && !p[0].equals("DROP"))
				{
					u.putPassword(p[1]);
					u.putAdmin(admin);
					u.insertRow();
				}
				setRowsAffected(0);
			}
		};
	}
}
