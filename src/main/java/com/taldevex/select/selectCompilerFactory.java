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
	public commandBase compile(compileContext context) throws dbexcpException
	{
		qexpQueryTop[] top = new qexpQueryTop[1];
		new parseDMLDQL()
		{
			{
				begin(context);
				top[0] = parseQueryExpression();
				parseEnd();
			}
		};
		selectCommand cmd = new selectCommand(top[0]);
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
