/*
 * Compiles the database statements into one command. The parser stores the leading keyword, the
 * database name and the optional user and password in p. Execute then dispatches on the keyword to
 * the session manager or to the session.
 */
package com.taldevex.cdbase;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.session.sessionManager;
import com.taldevex.session.sessionSession;

/**
 * CREATE DATABASE name [USER user PASSWORD 'p'] (owned by the session's user by default), DROP
 * DATABASE name, CONNECT TO name [USER user USING 'p'] and DISCONNECT.
 */
public class cdbaseCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		String[] p = new String[4];
		new parseDMLDQL()
		{
			{
				begin(context);
				p[0] = parseNextToken().getStringValue();
				if (!p[0].equals("DISCONNECT"))
				{
					// Steps past the word that follows the verb.
					parseNextToken();
					p[1] = parseIdentifier().getStringValue();
					if (parseOptionalTerm(USER))
					{
						p[2] = parseIdentifier().getStringValue();
						// Either USING or PASSWORD may introduce the password; both lead to the
						// string literal.
						if (!parseOptionalTerm(USING))
							parseMandatoryTerm(PASSWORD);
						parseMandatoryTerm(T_STRING);
						p[3] = previous().getStringValue();
					}
				}
				else if (peek().getType() != T_END)
					parseNextToken();
				parseEnd();
			}
		};
		sessionSession s = context.getSession();
		return new commandBase()
		{
			public int getCommandId()
			{
				return 41226;
			}

			public void execute() throws dbexcpException
			{
				// CREATE without USER takes the session's own user and password as the new
				// database's owner. Any keyword other than CREATE, DROP or CONNECT closes the
				// session, as DISCONNECT does.
				if (p[0].equals("CREATE"))
					sessionManager.getSessionManager().createDatabase(p[1], p[2] != null ? p[2] : s.getUser(), p[2] != null ? p[3] : s.getPassword());
				else if (p[0].equals("DROP"))
					sessionManager.getSessionManager().dropDatabase(p[1]);
				else if (p[0].equals("CONNECT"))
					s.connect(p[1], p[2], p[3]);
				else
					s.close();
				setRowsAffected(0);
			}
		};
	}
}
