package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;
import com.taldevex.dt.dtValue;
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
			throw new dbexcpException(84000, table.getTableName().getStringValue());
		table.checkTableExistence();
	}

	public boolean isLobColumn(int sqlDataType)
	{
		return sqlDataType == Types.BLOB || sqlDataType == Types.CLOB || sqlDataType == 40;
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

	public tableRow processBeforeTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.processBeforeTriggers");
	}

	public void processAfterRowTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.processAfterRowTriggers");
	}

	public void processAfterTableTriggers(collxnIEnumerator triggers, tableRow row) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandInsertUpdate.processAfterTableTriggers");
	}

	/**
	 * LOB pages were written. They are dirty pages of the transaction, which its commit writes and
	 * forces (no page of an open transaction is written before), so nothing is flushed earlier.
	 */
	public void setFlushPages()
	{
	}
}
