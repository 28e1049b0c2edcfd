/*
 * Compiles a standalone VALUES statement into a command that returns its rows. The parser collects
 * each parenthesized row into a qexpValues and rejects a row whose width differs from the rows
 * before it. At execute time, the returned command evaluates every row and keeps each one as an
 * Object array for getResultRows. The result columns take their types from the first row and are
 * labeled by position as "1", "2" and so on.
 */
package com.taldevex.values;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expBase;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.qexp.qexpValues;
import com.taldevex.select.selectItemDescriptor;
import java.sql.ResultSetMetaData;
import java.util.Vector;

/** VALUES ( value, ... ), ... as a statement: its rows, columns named by position. */
public class valuesCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		qexpValues v = new qexpValues();
		new parseDMLDQL()
		{
			{
				begin(context);
				parseMandatoryTerm(VALUES);
				do
				{
					parseMandatoryTerm(S_LPAREN);
					collxnVector row = new collxnVector();
					do
						row.addElement(parseExpression());
					while (parseOptionalTerm(S_COMMA));
					parseMandatoryTerm(S_RPAREN);
					// The width of the earlier rows is derived as element count divided by row
					// count. For example, after two rows of 3 values, 6 / 2 = 3, so a third row of
					// 2 values is an error. The first row is never checked.
					if (v.getNumberOfRows() > 0 && row.size() != v.getElementCount() / v.getNumberOfRows())
						error(dbexcpConstants.dbexcpWMismatchInAssignmentTerms);
					for (int i = 0; i < row.size(); i++)
						((expBase) row.elementAt(i)).define(new collxnVector());
					v.addRow(row);
				}
				while (parseOptionalTerm(S_COMMA));
				parseEnd();
			}
		};
		return new commandBase()
		{
			// Filled only by execute; each call to execute appends one array for every row.
			Vector<Object[]> m_Rows = new Vector<Object[]>();

			public int getCommandId()
			{
				return com.taldevex.command.commandConstants.VALUES;
			}

			public void execute() throws dbexcpException
			{
				for (collxnIEnumerator e = v.getSetEnum(); e.hasMoreElements(); )
				{
					e.nextElement();
					// After nextElement moves to a row, that row's expressions are evaluated and
					// read out through getValues.
					v.evaluateExpressionVector();
					Object[] r = new Object[v.getValues().length];
					for (int i = 0; i < r.length; i++)
						r[i] = v.getValues()[i].getObject();
					m_Rows.add(r);
				}
			}

			public Vector<Object[]> getResultRows()
			{
				return m_Rows;
			}

			public apiResultMetaData[] getResultColumns()
			{
				// The column types come from the first row only; the parser always requires at
				// least one row, so that row exists.
				collxnVector row = (collxnVector) v.getRows().elementAt(0);
				apiResultMetaData[] m = new apiResultMetaData[row.size()];
				for (int i = 0; i < m.length; i++)
				{
					int t = ((expBase) row.elementAt(i)).getSQLDataType();
					// The label and name are the 1-based column position, and the display size
					// comes from the type with zero precision and scale. Every column is reported
					// as nullable.
					m[i] = new apiResultMetaData("", "", "", "" + (i + 1), "" + (i + 1), selectItemDescriptor.displaySize(t, 0, 0), 1, t,
						selectItemDescriptor.columnTypeName(t), 0, 0, ResultSetMetaData.columnNullable, true, false);
				}
				return m;
			}
		};
	}
}
