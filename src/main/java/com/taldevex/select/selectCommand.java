/*
 * Runs a compiled query and holds its result rows and column descriptions. execute optionally
 * locks tables and walks the query's rows. For each row it copies the select-list values plus one
 * extra slot per ORDER BY key. It then drops DISTINCT duplicates, sorts on the key slots, and
 * keeps only the first n values as Java objects. getResultRows is filled only by execute, while
 * getResultColumns builds JDBC-style metadata from the first query block.
 */
package com.taldevex.select;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandBase;
import com.taldevex.command.commandConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.transxn.transxnBase;
import java.sql.ResultSetMetaData;
import java.util.Vector;

/** Runs a query expression and keeps its rows (DISTINCT and ORDER BY applied) and column descriptions. */
public class selectCommand extends commandBase
{
	private final qexpQueryTop m_Top;
	private final boolean m_Locking;
	/**
	 * Stays null until execute completes.
	 */
	private Vector<Object[]> m_Rows;

	/** A query that takes table locks, or (a snapshot) reads the rows as they stand without them. */
	public selectCommand(qexpQueryTop top, boolean locking)
	{
		m_Top = top;
		m_Locking = locking;
	}

	public int getCommandId()
	{
		return commandConstants.SELECT;
	}

	public void execute() throws dbexcpException
	{
		transxnBase txn = transxnBase.current();
		Vector<dtValue[]> rows = new Vector<dtValue[]>();
		qexpOrderBy o = m_Top.getOrderBy();
		// n is the first block's select-list width; keys counts the ORDER BY expressions, and is 0
		// without ORDER BY.
		int n = m_Top.getQueryBlock(0).getElementCount(), keys = o == null ? 0 : o.getOrderByExprs().size();
		if (m_Locking)
			m_Top.lockTables(txn, false);
		collxnIEnumerator e = null;
		try
		{
			e = m_Top.rows();
			while (e.hasMoreElements())
			{
				e.nextElement();
				// Each stored row has n select values followed by keys sort values, so n=2 with
				// one key gives a 3-slot array.
				dtValue[] v = java.util.Arrays.copyOf(m_Top.getValues(), n + keys);
				for (int k = 0; k < keys; k++)
				{
					Object x = o.getOrderByExprs().elementAt(k);
					// An Integer order item indexes the select list and reuses that value; any
					// other item is evaluated on the current row.
					v[n + k] = x instanceof Integer ? v[(Integer) x] : (dtValue) ((expInterface) x).getData();
				}
				rows.add(v);
			}
		}
		finally
		{
			if (e != null)
				e.releaseResources();
			// Under serializable isolation the locks stay until the transaction ends; otherwise
			// they are dropped once the rows are read.
			if (m_Locking && !txn.isSerializable())
				m_Top.releaseLocksOnTables();
			m_Top.releaseTables();
		}
		// DISTINCT is applied only for a single query block. Each row is compared over its first n
		// slots with every earlier row and removed on a match, so the first occurrence survives.
		if (m_Top.getQueryBlockCount() == 1 && m_Top.getQueryBlock(0).getDistinct())
			for (int i = rows.size() - 1; i > 0; i--)
				for (int j = 0; j < i; j++)
					if (compare(rows.get(i), rows.get(j), 0, n) == 0)
					{
						rows.remove(i);
						break;
					}
		if (keys > 0)
		{
			// Keys are compared in order, and a descending key negates its result.
			rows.sort((a, b) -> {
				for (int k = 0; k < keys; k++)
				{
					int c = compare(a, b, n + k, n + k + 1);
					if (c != 0)
						return o.isDescending(k) ? -c : c;
				}
				return 0;
			});
		}
		m_Rows = new Vector<Object[]>();
		for (dtValue[] v : rows)
		{
			Object[] r = new Object[n];
			for (int i = 0; i < n; i++)
				r[i] = v[i].getObject();
			m_Rows.add(r);
		}
		setRowsAffected(-1);
	}

	/** Orders two rows by the values from one index up to another; NULL sorts low. */
	private static int compare(dtValue[] a, dtValue[] b, int from, int to)
	{
		try
		{
			for (int i = from; i < to; i++)
			{
				int c = a[i].compareTo(b[i]);
				if (c != 0)
					return c;
			}
			return 0;
		}
		catch (dbexcpException x)
		{
			// The checked exception is wrapped so compare can run inside the sort comparator.
			throw new IllegalStateException(x);
		}
	}

	public Vector<Object[]> getResultRows()
	{
		return m_Rows;
	}

	public apiResultMetaData[] getResultColumns()
	{
		qexpQueryBlock b = m_Top.getQueryBlock(0);
		apiResultMetaData[] m = new apiResultMetaData[b.getElementCount()];
		collxnIEnumerator s = b.expressionStrings();
		for (int i = 0; i < m.length; i++)
		{
			expBase x = (expBase) b.getExpressionAt(i);
			String text = "";
			try
			{
				// If the text cannot be read, it stays empty.
				text = (String) s.nextElement();
			}
			catch (dbexcpException e)
			{
			}
			// The label is the correlation name if there is one, else a column's own name, else
			// the expression's text.
			String name = x.getCorrelationName() != null ? x.getCorrelationName().getStringValue() : x instanceof expColumn ? ((expColumn) x).getColumnName().getStringValue() : text;
			expColumn c = x instanceof expColumn ? (expColumn) x : null;
			// The engine's own CLOB code is reported as the JDBC CLOB type.
			int type = x.getSQLDataType() == dtValue.CLOB ? java.sql.Types.CLOB : x.getSQLDataType();
			m[i] = new apiResultMetaData("", c == null ? "" : c.getColumnRef().getRefTable().getTableDef().getSchemaName(),
				c == null ? "" : c.getColumnRef().getRefTable().getTableDef().getTableName(), name, name,
				selectItemDescriptor.displaySize(type, x.getPrecision(), x.getScale()), 1, type, selectItemDescriptor.columnTypeName(type),
				x.getPrecision(), x.getScale(), c == null || c.getColumnRef().getRefDefColumn().isColumnNullable() ? ResultSetMetaData.columnNullable : ResultSetMetaData.columnNoNulls, true,
				c != null && c.getColumnRef().getRefDefColumn().isIdentity());
		}
		return m;
	}
}
