/*
 * Compiles CREATE and DROP of a routine into a command that, when run, checks the user's rights
 * and adds or removes the routine's row in the ROUTINES catalog. An anonymous parser's instance
 * initializer parses the statement and fills the array p, which the returned command reads only
 * when it executes. A non-null p[2] is what marks a CREATE throughout. The user is read from the
 * session at compile time, not at execution.
 */
package com.taldevex.croutine;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.syscat.syscatUsers;

/**
 * CREATE {PROCEDURE | FUNCTION | METHOD} [schema.]name ([IN | OUT | INOUT] parameter type, ...)
 * [RETURNS type] ... {EXTERNAL NAME 'class::method' | RETURN expression}, and DROP {ROUTINE |
 * FUNCTION | PROCEDURE | METHOD | SPECIFIC} [schema.]name; the schema's owner or the administrator
 * only (15087).
 */
public class croutineCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		// Slots: 0 name, 1 schema, 2 kind letter (null for DROP), 3 parameters, 4 return type, 5
		// external name, 6 RETURN text.
		Object[] p = new Object[7];
		new parseDMLDQL()
		{
			{
				begin(context);
				// Any first token other than CREATE makes this a DROP.
				boolean create = parseNextToken().getType() == CREATE;
				String kind = parseNextToken().getStringValue();
				if (kind.equals("SPECIFIC"))
					parseOptionalTerm(ROUTINE);
				String[] n = parseQualifiedName();
				p[0] = n[1];
				p[1] = n[0];
				if (create)
				{
					// PROCEDURE gives P, FUNCTION F and METHOD M.
					p[2] = kind.substring(0, 1);
					String params = "";
					parseMandatoryTerm(S_LPAREN);
					while (!parseOptionalTerm(S_RPAREN))
					{
						String mode = parseOptionalTerm(OUT) ? "OUT" : parseOptionalTerm(INOUT) ? "INOUT" : parseOptionalTerm(IN) ? "IN" : "IN";
						String name = parseIdentifier().getStringValue();
						int[] t = parseDataType();
						// Parameters are joined by semicolons as mode:three type numbers:name, so
						// IN a then OUT b gives IN:…:a;OUT:…:b.
						params += (params.isEmpty() ? "" : ";") + mode + ":" + t[0] + ":" + t[1] + ":" + t[2] + ":" + name;
						parseOptionalTerm(S_COMMA);
					}
					p[3] = params;
					if (parseOptionalTerm(RETURNS))
					{
						int[] t = parseDataType();
						p[4] = t[0] + ":" + t[1] + ":" + t[2];
					}
					// Skips routine characteristics until EXTERNAL, RETURN or the end.
					while (peek().getType() != EXTERNAL && peek().getType() != RETURN && peek().getType() != T_END)
						parseNextToken();
					if (parseOptionalTerm(EXTERNAL))
					{
						// Skips the token after EXTERNAL before the required string.
						parseNextToken();
						parseMandatoryTerm(T_STRING);
						p[5] = previous().getStringValue();
					}
					else
					{
						parseToken first = peek();
						parseMandatoryTerm(RETURN);
						parseExpression();
						// The kept text starts at RETURN, so it includes that keyword.
						p[6] = context.getText(first, previous());
					}
				}
				parseEnd();
			}
		};
		String user = context.getSession().getUser();
		return new commandBase()
		{
			public int getCommandId()
			{
				return p[2] != null ? 41086 : 65166;
			}

			public void execute() throws dbexcpException
			{
				// Only the administrator or the owner of schema p[1] may proceed.
				if (!syscatUsers.isAdmin(user) && !syscatPrivileges.owner((String) p[1]).equals(user))
					throw new dbexcpException(dbexcpConstants.dbexcpNotAuthorized, (p[2] != null ? "CREATE " : "DROP ") + p[1] + "." + p[0]);
				boolean exists = syscatPrivileges.find(syscatPrivileges.ROUTINES, p[0], p[1]).size() > 0;
				if (p[2] != null && exists)
					throw new dbexcpException(dbexcpConstants.dbexcpRoutineAlreadyExists, p[1] + "." + p[0]);
				if (p[2] == null && !exists)
					throw new dbexcpException(dbexcpConstants.dbexcpRoutineNotFound, p[1] + "." + p[0]);
				if (p[2] != null)
					new syscatPrivileges(syscatPrivileges.ROUTINES).put(p).insertRow();
				else
					syscatPrivileges.delete(syscatPrivileges.ROUTINES, p[0], p[1]);
				setRowsAffected(0);
			}
		};
	}
}
