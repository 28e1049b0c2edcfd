/*
 * Compiles an UPDATE in two passes. First, an anonymous parser fills a query block and two
 * parallel vectors: the SET target columns and their expressions. Next, the command is built and
 * registered in the context. Last, an anonymous definer resolves names against the block's tables,
 * checks UPDATE privileges, optimizes the block and defines the constraints. The command must be
 * set on the context before the definer runs, because the definer works through that context.
 */
package com.taldevex.update;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandBase;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;

/** UPDATE [schema.]table [[AS] name] SET column = value, ... [WHERE condition] */
public class updateCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		qexpQueryBlock qb = new qexpQueryBlock();
		collxnVector targets = new collxnVector(), values = new collxnVector();
		new parseDMLDQL()
		{
			{
				begin(context);
				parseMandatoryTerm(UPDATE);
				parseTarget(qb);
				parseMandatoryTerm(SET);
				do
				{
					// A SET target is named without a table qualifier; it is resolved later
					// against the block's tables.
					targets.addElement(new expColumn(new defColumnName(null, parseIdentifier())));
					parseMandatoryTerm(S_EQ);
					values.addElement(parseExpression());
				}
				while (parseOptionalTerm(S_COMMA));
				// The block always gets a WHERE object, and it stays empty when the statement has
				// no WHERE clause.
				commandWhere w = new commandWhere();
				if (parseOptionalTerm(WHERE))
					w.setBooleanExp(parseBoolExp());
				qb.setWhereClause(w);
				parseEnd();
			}
		};
		updateCommand cmd = new updateCommand(qb, targets, values);
		// The table that parseTarget added is the first and only entry in the block's table
		// vector.
		refTable t = (refTable) qb.getTableVector().elementAt(0);
		cmd.setTable(t);
		context.setCommand(cmd);
		new commandDMLDQLDefiner()
		{
			{
				m_Context = context;
				defineDMLDQLCheckPrivileges("UPDATE");
				defineQueryBlock(qb, new collxnVector());
				// Each pass of the SET loop added one target and one value, so the two vectors
				// have equal sizes and are defined pair by pair.
				for (int i = 0; i < targets.size(); i++)
				{
					((expBase) targets.elementAt(i)).define(qb.getTableVector());
					((expBase) values.elementAt(i)).define(qb.getTableVector());
				}
				optimize(qb);
				defineConstraints(context);
			}
		};
		return cmd;
	}
}
