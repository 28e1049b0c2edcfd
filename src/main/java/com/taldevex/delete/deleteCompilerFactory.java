/*
 * Compiles DELETE in three stages. First it parses the target and optional WHERE into a
 * qexpQueryBlock. A commandDMLDQLDefiner then checks the DELETE privilege, defines and optimizes
 * the block and loads the table's delete ("D") triggers. The returned command takes an IX lock on
 * the table and collects every matching row before it deletes any. For each row it checks the
 * foreign keys that refer to the table and runs the triggers.
 */
package com.taldevex.delete;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandBase;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.command.commandWhere;
import com.taldevex.compile.compileContext;
import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lock.lockConstants;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

/** DELETE FROM [schema.]table [[AS] name] [WHERE condition]: no row may remain that a foreign key refers to. */
public class deleteCompilerFactory implements compileIFactory
{
	public commandBase compile(compileContext context) throws dbexcpException
	{
		qexpQueryBlock qb = new qexpQueryBlock();
		new parseDMLDQL()
		{
			{
				begin(context);
				parseMandatoryTerm(DELETE);
				parseMandatoryTerm(FROM);
				parseTarget(qb);
				// A commandWhere is set even without WHERE, so the query block always has one;
				// with no condition every row matches.
				commandWhere w = new commandWhere();
				if (parseOptionalTerm(WHERE))
					w.setBooleanExp(parseBoolExp());
				qb.setWhereClause(w);
				parseEnd();
			}
		};
		// parseTarget stores the target as the first element of the table vector.
		refTable t = (refTable) qb.getTableVector().elementAt(0);
		new commandDMLDQLDefiner()
		{
			{
				m_Context = context;
				defineDMLDQLCheckPrivileges("DELETE");
				defineQueryBlock(qb, new collxnVector());
				optimize(qb);
				loadTriggers(qb, t.getTableDef(), "D");
			}
		};
		return new commandBase()
		{
			public int getCommandId()
			{
				return 59;
			}

			public void execute() throws dbexcpException
			{
				t.getTableAccess().getTableLock(lockConstants.LOCK_IX, transxnBase.current());
				// All matching rows are gathered before any is deleted, so deletions cannot
				// disturb the scan; parents holds the referential checks made for t.
				collxnVector rows = commandDMLDQLDefiner.matchingRows(qb), parents = commandDMLDQLDefiner.referentialActions(t, false, true);
				for (int i = 0; i < rows.size(); i++)
				{
					tableRow r = (tableRow) rows.elementAt(i);
					// verify and the triggers read the row through the table's current row, so it
					// must be set first.
					t.setCurrentRow(r);
					// The check runs before the delete, so a row that a foreign key still refers
					// to raises an error while it is still stored.
					commandDMLDQLDefiner.verify(parents);
					// Passing i == 0 runs statement-level before triggers once, on the first row;
					// with zero matching rows they never run.
					fire(qb.getBTriggerConstraints(), r, i == 0);
					t.getTableAccess().deleteRow(r.getPageId(), r.getSlot());
					fire(qb.getARowTriggerConstraints(), r, true);
				}
				// After-statement triggers run once with no row, even when no row matched.
				fire(qb.getATableTriggerConstraints(), null, true);
				setRowsAffected(rows.size());
			}

			/** Runs the triggers on the deleted row (its OLD values); a statement trigger only when first is set. */
			void fire(collxnVector triggers, tableRow r, boolean first) throws dbexcpException
			{
				for (int i = 0; i < triggers.size(); i++)
				{
					syscatPrivileges x = (syscatPrivileges) triggers.elementAt(i);
					// Kind R marks a row-level trigger; other kinds run only when first is set.
					if (first || x.get(5).equals("R"))
						commandInsertUpdate.fireTrigger(x, t.getTableDef(), r, null, getSession());
				}
			}
		};
	}
}
