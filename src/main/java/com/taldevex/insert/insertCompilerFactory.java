/*
 * Compiles INSERT: it creates an insertCommand and registers it on the context, lets the parser
 * fill in the target table, the optional column list and either literal rows or a query, then runs
 * an insertDefiner over the context. The returned command carries everything parsed, plus a
 * generated-key vector when the context asks for keys.
 */
package com.taldevex.insert;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandBase;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpValues;
import com.taldevex.ref.refTable;
import com.taldevex.view.viewComposer;

/** INSERT INTO [schema.]table [( column, ... )] { VALUES ( value, ... ), ... | query } */
public class insertCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		insertCommand cmd = new insertCommand()
		{
			// Reports the identity column as the only generated-key column, or null when the table
			// has none.
			public com.taldevex.api.apiResultMetaData[] getGeneratedKeyColumns()
			{
				return getIdentityColumnMD() == null ? null : new com.taldevex.api.apiResultMetaData[] { getIdentityColumnMD() };
			}
		};
		context.setCommand(cmd);
		if (context.getGeneratedKeys())
		{
			// The same vector is passed to both setters, so the keys collected are the ones handed
			// back.
			collxnVector keys = new collxnVector();
			cmd.setGeneratedKeys(keys);
			cmd.setKeyVector(keys);
		}
		new parseDMLDQL()
		{
			{
				begin(context);
				parseMandatoryTerm(INSERT);
				parseMandatoryTerm(INTO);
				String[] n = parseQualifiedName();
				refTable t = context.resolveTable(n[0], n[1], null);
				cmd.setTable(t);
				context.getDefArea().getTableRefVector().addElement(t);
				if (parseOptionalTerm(S_LPAREN))
				{
					// Column names are read unqualified, with a null table part, and each one is
					// added to the def area's column expressions.
					do
						context.getDefArea().addColumnExpression(new expColumn(new defColumnName(null, parseIdentifier())));
					while (parseOptionalTerm(S_COMMA));
					parseMandatoryTerm(S_RPAREN);
					// A copy of the def area's column vector is taken after the closing
					// parenthesis, so the listed count equals the number of names, e.g. (a, b)
					// gives 2.
					collxnVector listed = new collxnVector();
					listed.addElements(context.getDefArea().getColExpVector());
					cmd.setColumnList(listed);
					cmd.setListedColumnCount(listed.size());
				}
				if (parseOptionalTerm(VALUES))
				{
					qexpValues v = new qexpValues();
					do
					{
						parseMandatoryTerm(S_LPAREN);
						collxnVector row = new collxnVector();
						do
							row.addElement(parseExpression());
						while (parseOptionalTerm(S_COMMA));
						parseMandatoryTerm(S_RPAREN);
						for (int i = 0; i < row.size(); i++)
							((com.taldevex.exp.expBase) row.elementAt(i)).define(new collxnVector());
						v.addRow(row);
					}
					while (parseOptionalTerm(S_COMMA));
					cmd.setValues(v);
				}
				else
					cmd.setValues(parseQueryExpression());
				parseEnd();
			}
		};
		refTable target = cmd.getTable();
		new insertDefiner()
		{
			protected viewComposer getViewComposer()
			{
				// A viewComposer is supplied only for a temporary target table; any other target
				// gets null.
				return target.isTempTable() ? new viewComposer(target, context) : null;
			}
		}.define(context);
		return cmd;
	}
}
