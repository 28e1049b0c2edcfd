/*
 * Groups an input set's rows. rows first reads the whole input, keyed by the grouping values, and
 * keeps each group's first current row per table plus each aggregate's collected operand values.
 * The returned enumerator then restores a group's rows into the tables and has each aggregate
 * compute from its list. It tests HAVING before reporting a row. Results are read from the tables
 * and expressions, since nextElement returns null.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableRow;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The groups of the rows of a query block's set: one row a group (in order of first appearance),
 * standing on the group's first row of each table, with the aggregates' values of the group; only
 * groups that meet HAVING. Without grouping expressions all rows form one group.
 */
public class setGroupBy implements setInterface
{
	private final qexpGroupBy m_GroupBy;
	private final setInterface m_Input;

	public setGroupBy(qexpGroupBy groupBy, setInterface input)
	{
		m_GroupBy = groupBy;
		m_Input = input;
	}

	public collxnIEnumerator rows() throws dbexcpException
	{
		collxnVector tables = ((qexpQueryBlock) m_GroupBy.getQueryBlock()).getTableVector(), g = m_GroupBy.getGroupingExprs(), aggs = m_GroupBy.getAggFunctions();
		LinkedHashMap<List<Object>, Object[]> groups = new LinkedHashMap<List<Object>, Object[]>();
		collxnIEnumerator in = m_Input.rows();
		try
		{
			while (in.hasMoreElements())
			{
				in.nextElement();
				List<Object> key = new ArrayList<Object>();
				for (int i = 0; i < g.size(); i++)
				{
					Object v = ((dtValue) ((expInterface) g.elementAt(i)).getData()).getValue();
					// Keys compare by value after normalising: decimals drop trailing zeros and
					// strings drop trailing blanks, so 1.50 and 1.5, or 'a ' and 'a', share a
					// group.
					key.add(v instanceof java.math.BigDecimal ? ((java.math.BigDecimal) v).stripTrailingZeros() : v instanceof String ? ((String) v).stripTrailing() : v);
				}
				Object[] group = groups.get(key);
				if (group == null)
				{
					// The first slots hold one current row per table, and the rest hold one value
					// list per aggregate.
					groups.put(key, group = new Object[tables.size() + aggs.size()]);
					for (int t = 0; t < tables.size(); t++)
						group[t] = ((refTable) tables.elementAt(t)).getCurrentRow();
					for (int a = 0; a < aggs.size(); a++)
						group[tables.size() + a] = new collxnVector();
				}
				for (int a = 0; a < aggs.size(); a++)
				{
					// An aggregate without operands collects the value 1 for each row.
					expAggFunction f = (expAggFunction) aggs.elementAt(a);
					((collxnVector) group[tables.size() + a]).addElement(f.getOperandCount() == 0 ? dtValue.of(1) : f.getOperand(0).getData());
				}
			}
		}
		finally
		{
			// The input is released even when reading or evaluation fails.
			in.releaseResources();
		}
		// With no grouping expressions, an empty input still yields one group with empty lists and
		// null table rows, so the aggregates give one result row.
		if (groups.isEmpty() && g.size() == 0)
		{
			Object[] group = new Object[tables.size() + aggs.size()];
			for (int a = 0; a < aggs.size(); a++)
				group[tables.size() + a] = new collxnVector();
			groups.put(new ArrayList<Object>(), group);
		}
		final java.util.Iterator<Object[]> it = groups.values().iterator();
		return new collxnIEnumerator()
		{
			boolean m_Ready;

			public boolean hasMoreElements() throws dbexcpException
			{
				while (!m_Ready && it.hasNext())
				{
					Object[] group = it.next();
					for (int t = 0; t < tables.size(); t++)
						((refTable) tables.elementAt(t)).setCurrentRow((tableRow) group[t]);
					for (int a = 0; a < aggs.size(); a++)
						((expAggFunction) aggs.elementAt(a)).aggregate((collxnVector) group[tables.size() + a]);
					// Groups that HAVING rejects leave m_Ready false, so the loop moves on to the
					// next group.
					m_Ready = m_GroupBy.getHavingClause() == null || m_GroupBy.getHavingClause().isTrue();
				}
				return m_Ready;
			}

			public Object nextElement() throws dbexcpException
			{
				// Ensures a group is positioned even when the caller did not call hasMoreElements
				// first.
				hasMoreElements();
				m_Ready = false;
				return null;
			}

			public void releaseResources()
			{
			}
		};
	}
}
