/*
 * Compiles a query statement into a selectCommand. It parses the optional prefix keyword and the
 * query, registers the command in the context, then checks SELECT privileges and defines the query
 * blocks. A nonzero prefix from a subclass makes the command read without locks.
 */
package com.taldevex.select;

import com.taldevex.command.commandBase;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.qexp.qexpQueryTop;

/** A query statement. */
public class selectCompilerFactory implements compileIFactory
{
	/** The keyword before the query (SNAPSHOT), or 0. */
	protected int prefix()
	{
		return 0;
	}

	public commandBase compile(compileContext context) throws dbexcpException
	{
		// A one-element array lets the anonymous parser's initializer hand back the parsed query.
		qexpQueryTop[] top = new qexpQueryTop[1];
		new parseDMLDQL()
		{
			{
				begin(context);
				if (prefix() != 0)
					parseMandatoryTerm(prefix());
				top[0] = parseQueryExpression();
				parseEnd();
			}
		};
		selectCommand cmd = new selectCommand(top[0], prefix() == 0);
		context.setCommand(cmd);
		new commandDMLDQLDefiner()
		{
			{
				m_Context = context;
				defineDMLDQLCheckPrivileges("SELECT");
				defineQueryBlockUnion(context, top[0]);
			}
		};
		return cmd;
	}
}
