package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtValue;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.syscat.syscatPrivileges;
import java.sql.Types;
import java.util.Vector;

/**
 * Run-time base of INSERT and UPDATE: the target table, its column list and assignments, the
 * values (a VALUES list or a query), and the rows changed.
 */
public abstract class commandInsertUpdate extends commandBase
{
	private collxnVector m_ColumnList;
	private final collxnVector m_AssignList = new collxnVector();
	private qexpInterface m_Values;
	private refTable m_Table;
	private int m_ListedColumns;
	private collxnVector m_Keys, m_RIVerify;
	private tableRow m_OldRow;
	private final java.util.HashSet<Object> m_Fired = new java.util.HashSet<Object>();

	public void execute() throws dbexcpException
	{
		setRowsAffected(0);
	}

	public Object[] getTypeCheckArray()
	{
		return new Object[] { m_ColumnList, m_AssignList, m_Values };
	}

	public collxnVector getColumnList()
	{
		return m_ColumnList;
	}

	public void setColumnList(collxnVector columns)
	{
		m_ColumnList = columns;
	}

	/** How many columns the statement's own column list names (0: none). */
	public int getListedColumnCount()
	{
		return m_ListedColumns;
	}

	public void setListedColumnCount(int count)
	{
		m_ListedColumns = count;
	}

	public collxnVector getAssignList()
	{
		return m_AssignList;
	}

	public qexpInterface getValues()
	{
		return m_Values;
	}

	public void setValues(qexpInterface values)
	{
		m_Values = values;
	}

	/** The query tree the rows come from (it also holds the target's constraints). */
	public qexpInterface getQueryExp()
	{
		return m_Values;
	}

	public refTable getTable()
	{
		return m_Table;
	}

	public void setTable(refTable table)
	{
		m_Table = table;
	}

	public tableAccess getTableAccess()
	{
		return m_Table.getTableAccess();
	}

	/** A new row to fill; the target table stands on it, so CHECK conditions read it. */
	public tableRow getRow() throws dbexcpException
	{
		tableRow r = new tableRow();
		m_Table.setCurrentRow(r);
		return r;
	}

	public transxnBase getCurrentTransaction() throws dbexcpException
	{
		return transxnBase.current();
	}

	/** Takes the table lock (84000 when it is not granted), then checks that the table exists. */
	public void lockAndCheckTableExistence(refTable table, tableAccess access, byte lockMode, transxnBase txn, int commandId) throws dbexcpException
	{
		if (!access.getTableLock(lockMode, txn))
			throw new dbexcpException(dbexcpConstants.dbexcpLockTimeOut, table.getTableName().getStringValue());
		table.checkTableExistence();
	}

	public boolean isLobColumn(int sqlDataType)
	{
		return sqlDataType == Types.BLOB || sqlDataType == Types.CLOB || sqlDataType == dtValue.CLOB;
	}

	/** The referential checks each new row must pass (null: none). */
	public collxnVector getRIVerifySet()
	{
		return m_RIVerify;
	}

	public void setRIVerifySet(collxnVector actions)
	{
		m_RIVerify = actions;
	}

	/** The vector the generated identity values go to. */
	public void setKeyVector(collxnVector keys)
	{
		m_Keys = keys;
	}

	public Vector<Object[]> getGeneratedKeyRows()
	{
		Vector<Object[]> v = new Vector<Object[]>();
		for (int i = 0; m_Keys != null && i < m_Keys.size(); i++)
			v.add(new Object[] { ((dtValue) m_Keys.elementAt(i)).getObject() });
		return v;
	}

	/** The row an UPDATE changes, for its triggers' OLD values. */
	public void setOldRow(tableRow row)
	{
		m_OldRow = row;
	}

	/** Runs the BEFORE triggers (a statement trigger once) on the row, which they leave as it is. */
	public tableRow processBeforeTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		while (triggers.hasMoreElements())
		{
			syscatPrivileges t = (syscatPrivileges) triggers.nextElement();
			if (t.get(5).equals("R") || m_Fired.add(t.get(1)))
				fireTrigger(t, m_Table.getTableDef(), m_OldRow, row, getSession());
		}
		return row;
	}

	public void processAfterRowTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		while (triggers.hasMoreElements())
			fireTrigger((syscatPrivileges) triggers.nextElement(), m_Table.getTableDef(), m_OldRow, row, getSession());
	}

	public void processAfterTableTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		processAfterRowTriggers(triggers, null);
	}

	/**
	 * Runs a trigger's action as a statement inside this one; its OLD.column and NEW.column (by the
	 * trigger's REFERENCING names) become the values of the row before and after the change.
	 */
	public static void fireTrigger(syscatPrivileges t, defTable table, tableRow old, tableRow row, com.taldevex.session.sessionSession session) throws dbexcpException
	{
		String sql = (String) t.get(8);
		Vector<parseToken> tokens = parseTokenizer.tokenize(sql);
		java.util.ArrayList<Object> params = new java.util.ArrayList<Object>();
		refTable r = new refTable(table, null);
		for (int i = 0; i + 2 < tokens.size(); i++)
		{
			String q = tokens.get(i).getStringValue();
			tableRow from = q.equals(t.get(6)) ? old : q.equals(t.get(7)) ? row : null;
			if (from == null || tokens.get(i + 1).getType() != parseConstants.S_PERIOD)
				continue;
			defColumn c = table.findColumn(tokens.get(i + 2).getStringValue());
			if (c == null)
				throw new dbexcpException(dbexcpConstants.dbexcpColumnNotFoundInTable, tokens.get(i + 2).getStringValue());
			r.setCurrentRow(from);
			params.add(r.getValue(c));
			tokens.set(i, new parseToken(parseConstants.S_MARKER, "?", tokens.get(i).getStart(), tokens.get(i + 2).getEnd()));
			tokens.remove(i + 1);
			tokens.remove(i + 1);
		}
		session.executeNested(sql, tokens, params.toArray());
	}

	/**
	 * LOB pages were written. They are dirty pages of the transaction, which its commit writes and
	 * forces (no page of an open transaction is written before), so nothing is flushed earlier.
	 */
	public void setFlushPages()
	{
	}
}
