/*
 * Executes a compiled UPDATE one matching row at a time, and then runs the after-table triggers
 * once. The table's current row is shared state that the steps depend on. It points at the old row
 * while the SET expressions are evaluated and while the key comparison reads old values. It points
 * at the new row while the CHECK conditions run. For each row, the steps run in a fixed order:
 * constraint checks, setting the old row, before triggers, updateRow, after-row triggers, and the
 * affected-row count.
 */
package com.taldevex.update;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defConstraint;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.lock.lockConstants;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refCheckConstraint;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableRow;

/**
 * Runs an UPDATE: the rows that meet the WHERE clause are read first; each gets its new values
 * (computed on the old row), must meet the NOT NULL, CHECK, unique and foreign-key rules, and may
 * not change a key that rows of other tables refer to.
 */
public class updateCommand extends commandInsertUpdate
{
	private final qexpQueryBlock m_Block;
	private final collxnVector m_Targets, m_Exprs;

	/**
	 * The i-th expression in exprs gives the value for the i-th column in targets, so both vectors
	 * must be the same length and in the same order.
	 */
	updateCommand(qexpQueryBlock block, collxnVector targets, collxnVector exprs)
	{
		m_Block = block;
		m_Targets = targets;
		m_Exprs = exprs;
		setValues(block);
	}

	public int getCommandId()
	{
		return 206;
	}

	public void execute() throws dbexcpException
	{
		super.execute();
		refTable t = getTable();
		t.getTableAccess().getTableLock(lockConstants.LOCK_IX, getCurrentTransaction());
		// Every matching row is read into a vector before the first updateRow, so the rows the
		// loop visits do not depend on the updates it makes.
		collxnVector rows = commandDMLDQLDefiner.matchingRows(m_Block), parents = commandDMLDQLDefiner.referentialActions(t, false, true);
		collxnVector cols = t.getTableDef().getColumnDefVector();
		for (int r = 0; r < rows.size(); r++)
		{
			// The new row starts as a copy of every column of the old row, so columns that SET
			// does not name keep their old values.
			tableRow old = (tableRow) rows.elementAt(r), row = new tableRow();
			t.setCurrentRow(old);
			for (int i = 0; i < cols.size(); i++)
				row.addField(((defColumn) cols.elementAt(i)).getColumnId(), old.getField(((defColumn) cols.elementAt(i)).getColumnId()), false);
			for (int i = 0; i < m_Targets.size(); i++)
			{
				defColumn c = ((expColumn) m_Targets.elementAt(i)).getColumnRef().getRefDefColumn();
				if (c.isIdentity())
					throw new dbexcpException(dbexcpConstants.dbexcpIdentityColumnNoUpdate, c.getName());
				dtValue v = (dtValue) ((expInterface) m_Exprs.elementAt(i)).getData();
				// Each value is converted to the column's type, length and scale before it is
				// stored. The one exception is a non-null value for a LOB column, which is stored
				// as given.
				row.addField(c.getColumnId(), expAssign.store(t, c, v.isNull() || !isLobColumn(c.getColumnType()) ? v.convert(c.getColumnType(), c.getColumnLength(), c.getColumnScale()) : v), false);
			}
			// For each column that another table's constraint refers to, the old and new values
			// are compared as strings. Because String.valueOf turns null into "null", two NULLs
			// count as equal. For example, SET of a key from 5 to 5 leaves keyChanged false, so
			// the referencing rows are not checked.
			boolean keyChanged = false;
			for (int i = 0; i < t.getTableDef().getReferencingConstraints().size(); i++)
				for (int id : ((defConstraint) t.getTableDef().getReferencingConstraints().elementAt(i)).getRefColumns())
					keyChanged |= !String.valueOf(t.getValue(t.getTableDef().getColDefOf(id))).equals(String.valueOf(value(row, t, id)));
			if (keyChanged)
				commandDMLDQLDefiner.verify(parents);
			// From here on, the CHECK conditions and the referential checks read the new values.
			t.setCurrentRow(row);
			for (int i = 0; i < m_Block.getCheckConstraints().size(); i++)
			{
				refCheckConstraint c = (refCheckConstraint) m_Block.getCheckConstraints().elementAt(i);
				if (!c.getSearchCondition().isTrue())
					throw new dbexcpException(dbexcpConstants.dbexcpIntegrityConstraintViolation, new Object[] { c.getRefDefConstraint().getConstraintName().getStringValue() });
			}
			commandDMLDQLDefiner.verify(getRIVerifySet());
			setOldRow(old);
			processBeforeTriggers(m_Block.getBTriggerConstraints().elements(), row);
			t.getTableAccess().updateRow(old, row);
			processAfterRowTriggers(m_Block.getARowTriggerConstraints().elements(), row);
			incrementRowsAffected();
		}
		// This runs once after the loop, even when no row matched.
		processAfterTableTriggers(m_Block.getATableTriggerConstraints().elements(), null);
	}

	/**
	 * Reads a column's value from a row that is not current by making it current for one read. It
	 * then restores the previous current row, so the caller's old row stays current.
	 */
	private static dtValue value(tableRow row, refTable t, int id) throws dbexcpException
	{
		tableRow keep = t.getCurrentRow();
		t.setCurrentRow(row);
		dtValue v = t.getValue(t.getTableDef().getColDefOf(id));
		t.setCurrentRow(keep);
		return v;
	}
}
