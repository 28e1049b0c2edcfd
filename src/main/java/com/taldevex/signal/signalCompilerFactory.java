/*
 * Compiles a SIGNAL statement into a command whose execute always throws. It parses the state
 * string and the optional message text. The exception carries that state with the text, or with
 * "SIGNAL " plus the state when no text was given.
 */
package com.taldevex.signal;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;

/** SIGNAL SQLSTATE 'state' [SET MESSAGE_TEXT = 'text']: fails with that SQLSTATE and text (error 25014). */
public class signalCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		// p[0] holds the state and p[1] the message or null; the array lets the parser's
		// initializer fill them.
		String[] p = new String[2];
		new parseDMLDQL()
		{
			{
				begin(context);
				parseMandatoryTerm(SIGNAL);
				parseMandatoryTerm(SQLSTATE);
				parseMandatoryTerm(T_STRING);
				p[0] = previous().getStringValue();
				if (parseOptionalTerm(SET))
				{
					parseMandatoryTerm(MESSAGE_TEXT);
					parseMandatoryTerm(S_EQ);
					parseMandatoryTerm(T_STRING);
					p[1] = previous().getStringValue();
				}
				parseEnd();
			}
		};
		return new commandBase()
		{
			public int getCommandId()
			{
				return 275;
			}

			public void execute() throws dbexcpException
			{
				throw new dbexcpException(dbexcpConstants.dbexcpUserSignalStatementInvoked, p[0]).setSQLState(p[0], p[1] != null ? p[1] : "SIGNAL " + p[0]);
			}
		};
	}
}
