/*
 * Compiles a CALL statement into a command. An anonymous parser collects the routine name and the
 * argument expressions, and notes which arguments are bare ? markers. The routine is looked up
 * once, at compile time. Each execute evaluates the arguments, calls the routine in the context's
 * session, then gathers one value per marker.
 */
package com.taldevex.call;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.croutine.croutineRoutine;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDMLDQL;

/** CALL [schema.]routine (argument, ...): ? markers of OUT and INOUT parameters give back the values the routine set. */
public class callCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		collxnVector args = new collxnVector();
		java.util.ArrayList<Integer> markers = new java.util.ArrayList<Integer>();
		String[][] name = new String[1][];
		new parseDMLDQL()
		{
			{
				begin(context);
				parseMandatoryTerm(CALL);
				name[0] = parseQualifiedName();
				parseMandatoryTerm(S_LPAREN);
				while (!parseOptionalTerm(S_RPAREN))
				{
					// 1 marks a ? argument and -1 any other; execute keeps only entries >= 0, so
					// out holds one value per marker, in argument order.
					markers.add(peek().getType() == S_MARKER ? 1 : -1);
					args.addElement(parseExpression());
					parseOptionalTerm(S_COMMA);
				}
				parseEnd();
			}
		};
		croutineRoutine r = croutineRoutine.find(name[0][0], name[0][1]);
		return new commandBase()
		{
			Object[] m_Out;

			public int getCommandId()
			{
				return 23;
			}

			public void execute() throws dbexcpException
			{
				dtValue[] a = new dtValue[args.size()];
				for (int i = 0; i < a.length; i++)
					a[i] = (dtValue) ((expInterface) args.elementAt(i)).getData();
				r.call(a, context.getSession());
				java.util.ArrayList<Object> out = new java.util.ArrayList<Object>();
				for (int i = 0; i < a.length; i++)
					if (markers.get(i) >= 0)
						out.add(r.getParameter(i)[0].equals("IN") ? null : a[i].getObject());
				m_Out = out.toArray();
				setRowsAffected(0);
			}

			public Object[] getOutValues()
			{
				return m_Out;
			}
		};
	}
}
