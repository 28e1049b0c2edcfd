/*
 * Each compile uses a new ctableParser, whose parse reads the whole statement and returns the
 * command.
 */
package com.taldevex.ctable;

import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpException;

/** CREATE TABLE. */
public class ctableCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		return new ctableParser().parse(context);
	}
}
