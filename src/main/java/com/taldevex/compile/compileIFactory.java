package com.taldevex.compile;

import com.taldevex.command.commandBase;
import com.taldevex.dbexcp.dbexcpException;

/** Makes the command of one kind of statement: parses the context's tokens, defines and returns it. */
public interface compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException;
}
