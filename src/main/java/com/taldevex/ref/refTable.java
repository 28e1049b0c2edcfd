package com.taldevex.ref;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtValue;
import com.taldevex.lob.lobAccess;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.set.setInterface;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;

/**
 * A table as a statement names it (with its correlation name). As a set its rows() walk the
 * table; the row the walk stands on is the current row that column references read.
 */
public class refTable implements setInterface
{
	private final defTable m_Def;
	private final String m_Correlation;
	private final tableAccess m_Access;
	private tableRow m_Row;
	private boolean m_NullInstantiated;
	private final qexpQueryTop m_View;
	private com.taldevex.collxn.collxnVector m_FirstRows;

	public refTable(defTable def, String correlation)
	{
		this(def, correlation, null);
	}

	/** A table whose rows a view's query gives. */
	public refTable(defTable def, String correlation, qexpQueryTop view)
	{
		m_Def = def;
		m_Correlation = correlation;
		m_Access = new tableAccess(def);
		m_View = view;
	}

	public qexpQueryTop getViewQuery()
	{
		return m_View;
	}

	/** The rows of the view's query, as rows of this table (column id = position). */
	private collxnIEnumerator viewRows() throws dbexcpException
	{
		com.taldevex.collxn.collxnVector v = new com.taldevex.collxn.collxnVector();
		collxnIEnumerator e = m_View.rows();
		while (e.hasMoreElements())
		{
			e.nextElement();
			tableRow r = new tableRow();
			for (int i = 0; i < m_View.getValues().length; i++)
				r.addField(i, m_View.getValues()[i].getBufferRange(), false);
			v.addElement(r);
		}
		e.releaseResources();
		return v.elements();
	}

	/** Reads the table's rows now, and rows() walks these until releaseResources. */
	public void readRowsFirst() throws dbexcpException
	{
		com.taldevex.collxn.collxnVector v = new com.taldevex.collxn.collxnVector();
		collxnIEnumerator e = m_Access.rows();
		while (e.hasMoreElements())
			v.addElement(e.nextElement());
		e.releaseResources();
		m_FirstRows = v;
	}

	public collxnIEnumerator rows() throws dbexcpException
	{
		final collxnIEnumerator e = m_View != null ? viewRows() : m_FirstRows != null ? m_FirstRows.elements() : m_Access.rows();
		return new collxnIEnumerator()
		{
			public boolean hasMoreElements() throws dbexcpException
			{
				return e.hasMoreElements();
			}

			public Object nextElement() throws dbexcpException
			{
				return m_Row = (tableRow) e.nextElement();
			}

			public void releaseResources() throws dbexcpException
			{
				e.releaseResources();
			}
		};
	}

	/** Sets the current row (null: a row of NULLs). */
	public void setCurrentRow(tableRow row)
	{
		m_Row = row;
	}

	public tableRow getCurrentRow()
	{
		return m_Row;
	}

	/** The value of the column in the current row. */
	public dtValue getValue(defColumn c) throws dbexcpException
	{
		bufferRange f = m_Row == null ? null : m_Row.getField(c.getColumnId());
		if (f == null)
			return dtValue.make(c.getColumnType(), c.getColumnLength(), c.getColumnScale(), null);
		if (f.isIndirect())
			try
			{
				byte[] b = new lobAccess(f, false).getInputStream().readAllBytes();
				return dtValue.fromBytes(c.getColumnType(), c.getColumnLength(), 0, b, 0, b.length);
			}
			catch (java.io.IOException e)
			{
				throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString());
			}
		return dtValue.fromBytes(c.getColumnType(), c.getColumnLength(), c.getColumnScale(), f.getDataBlock(), f.getOffset(), f.getLength());
	}

	/** Whether a qualifier (correlation name, table name or schema.table) names this table. */
	public boolean isNamed(String qualifier)
	{
		return qualifier == null || qualifier.equals(m_Correlation) || (m_Correlation == null || m_Correlation.equals(m_Def.getTableName()))
			&& (qualifier.equals(m_Def.getTableName()) || qualifier.equals(m_Def.getSchemaName() + "." + m_Def.getTableName()));
	}

	public String getCorrelationName()
	{
		return m_Correlation != null ? m_Correlation : m_Def.getTableName();
	}

	public tableAccess getTableAccess()
	{
		return m_Access;
	}

	public defTable getTableDef()
	{
		return m_Def;
	}

	public parseToken getSchemaName()
	{
		return new parseToken(m_Def.getSchemaName());
	}

	public parseToken getTableName()
	{
		return new parseToken(m_Def.getTableName());
	}

	public boolean isTempTable()
	{
		return m_View != null;
	}

	public boolean isIndexScan()
	{
		return false;
	}

	public void setNullInstantiated(boolean nullInstantiated)
	{
		m_NullInstantiated = nullInstantiated;
	}

	public boolean isNullInstantiatedTable()
	{
		return m_NullInstantiated;
	}

	public long getNumberOfPages()
	{
		try
		{
			return m_Access.getNumberOfPages();
		}
		catch (dbexcpException e)
		{
			return 1;
		}
	}

	/** An estimate: 50 rows a page. */
	public long getNumberOfRows()
	{
		return getNumberOfPages() * 50;
	}

	/** The table exists when its definition was found at compile time; nothing more to check. */
	public void checkTableExistence() throws dbexcpException
	{
	}

	public void releaseResources() throws dbexcpException
	{
		m_FirstRows = null;
		m_Access.releaseResources();
	}
}
