/*
 * Compiles RETURN expression into a command whose result is the expression's value as a
 * single-column, single-row result.
 */
package com.taldevex.returnf;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expInterface;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.select.selectItemDescriptor;
import java.sql.ResultSetMetaData;
import java.util.Vector;

/** RETURN expression (the body of a SQL function), run alone: one row with the value. */
public class returnfCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		// A one-element array carries the parsed expression out of the anonymous parser, whose
		// instance initializer does all the parsing while the object is constructed.
		expInterface[] e = new expInterface[1];
		new parseDMLDQL()
		{
			{
				begin(context);
				parseMandatoryTerm(RETURN);
				e[0] = parseExpression();
				parseEnd();
			}
		};
		((expBase) e[0]).define(new com.taldevex.collxn.collxnVector());
		return new commandBase()
		{
			// Each execute appends one row, so rows accumulate across repeated executions of the
			// same command.
			Vector<Object[]> m_Rows = new Vector<Object[]>();

			public int getCommandId()
			{
				return 162;
			}

			public void execute() throws dbexcpException
			{
				m_Rows.add(new Object[] { ((dtValue) e[0].getData()).getObject() });
			}

			public Vector<Object[]> getResultRows()
			{
				return m_Rows;
			}

			public apiResultMetaData[] getResultColumns()
			{
				int t = ((expBase) e[0]).getSQLDataType();
				// One nullable column whose display size and type name are derived from the
				// expression's SQL type, with length and scale 0.
				return new apiResultMetaData[] { new apiResultMetaData("", "", "", "1", "1", selectItemDescriptor.displaySize(t, 0, 0), 1, t, selectItemDescriptor.columnTypeName(t), 0, 0, ResultSetMetaData.columnNullable, true, false) };
			}
		};
	}
}
