package com.taldevex.syscat;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtValue;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;
import java.sql.Types;

/**
 * A row of a system table, which is stored as an ordinary table with a fixed id whose first page
 * is the page of that number. The first column is the key that selectRowArray, updateRow and
 * deleteRow match.
 */
public abstract class syscatBase
{
	protected final Object[] m_Values;
	private final defTable m_Def;

	protected syscatBase(defTable def)
	{
		m_Def = def;
		m_Values = new Object[def.getColumnDefVector().size()];
	}

	/** A system table's definition: id, then name and type of each column (column ids from 0). */
	protected static defTable define(int id, String name, Object... columns)
	{
		defTable t = new defTable(id, "SYSTEM", name, id, 0);
		for (int i = 0; i < columns.length; i += 2)
			t.addColumn(new defColumn(i / 2, (String) columns[i], i / 2, (Integer) columns[i + 1], 128, 0, true, false, null));
		return t;
	}

	protected abstract syscatBase newRow() throws dbexcpException;

	protected int getInt(int column)
	{
		return m_Values[column] == null ? 0 : ((Number) m_Values[column]).intValue();
	}

	public void insertRow() throws dbexcpException
	{
		tableRow r = new tableRow();
		for (int i = 0; i < m_Values.length; i++)
		{
			defColumn c = (defColumn) m_Def.getColumnDefVector().elementAt(i);
			Object v = m_Values[i] instanceof Number && c.getColumnType() != Types.VARCHAR ? ((Number) m_Values[i]).longValue() : m_Values[i];
			r.addField(c.getColumnId(), dtValue.make(c.getColumnType(), 0, 0, v).getBufferRange(), false);
		}
		new tableAccess(m_Def).insertRow(r, transxnBase.current());
	}

	/** The rows whose key equals the key (all rows for null or 0). */
	public collxnVector selectRowArray(Object key) throws dbexcpException
	{
		collxnVector v = new collxnVector();
		collxnIEnumerator e = new tableAccess(m_Def).rows();
		while (e.hasMoreElements())
		{
			tableRow r = (tableRow) e.nextElement();
			syscatBase s = newRow();
			for (int i = 0; i < m_Values.length; i++)
			{
				defColumn c = (defColumn) m_Def.getColumnDefVector().elementAt(i);
				com.taldevex.buffer.bufferRange f = r.getField(c.getColumnId());
				s.m_Values[i] = f == null ? null : dtValue.fromBytes(c.getColumnType(), 0, 0, f.getDataBlock(), f.getOffset(), f.getLength()).getValue();
			}
			if (key == null || key.equals(0) || String.valueOf(key).equals(String.valueOf(s.m_Values[0])))
			{
				s.m_PageId = r.getPageId();
				s.m_Slot = r.getSlot();
				v.addElement(s);
			}
		}
		return v;
	}

	private int m_PageId, m_Slot;

	/** Deletes this row, as selectRowArray gave it. */
	protected void deleteThis() throws dbexcpException
	{
		new tableAccess(m_Def).deleteRow(m_PageId, m_Slot);
	}

	/** Deletes every row with this row's key. */
	public void deleteRow() throws dbexcpException
	{
		deleteWhere(0);
	}

	/** Deletes the rows with this row's key whose value in the column is this row's value there. */
	public void deleteWhere(int column) throws dbexcpException
	{
		collxnIEnumerator e = selectRowArray(m_Values[0]).elements();
		while (e.hasMoreElements())
		{
			syscatBase s = (syscatBase) e.nextElement();
			if (String.valueOf(m_Values[column]).equals(String.valueOf(s.m_Values[column])))
				new tableAccess(m_Def).deleteRow(s.m_PageId, s.m_Slot);
		}
	}

	/** Replaces the rows with this row's key by this row. */
	public void updateRow() throws dbexcpException
	{
		deleteRow();
		insertRow();
	}
}
