/*
 * Holds a column name as written and, after define() or the resolving constructor, a reference to
 * one table's column. Type, precision, scale, value and table collection all read through that
 * reference, so define() must run first.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.dt.dtInterface;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;

/** A column reference; define() resolves it to a column of a table in scope. */
public class expColumn extends expBase
{
	private final defColumnName m_Name;
	private refColumn m_Ref;

	public expColumn(defColumnName columnName)
	{
		m_Name = columnName;
	}

	/** A reference already resolved to a table's column. */
	public expColumn(refTable table, defColumn column)
	{
		m_Name = column.getColumnName();
		m_Ref = new refColumn(table, column);
	}

	public parseToken getColumnName()
	{
		return m_Name.getColumnName();
	}

	public parseToken getQualifier()
	{
		return m_Name.getQualifier();
	}

	public int getSQLDataType()
	{
		return m_Ref.getRefDefColumn().getColumnType();
	}

	public int getPrecision()
	{
		return m_Ref.getRefDefColumn().getColumnLength();
	}

	public int getScale()
	{
		return m_Ref.getRefDefColumn().getColumnScale();
	}

	public refColumn getColumnRef()
	{
		return m_Ref;
	}

	/** Tables in scope, innermost first; a null entry ends a scope. Two matches in one scope are ambiguous. */
	public void define(collxnVector tables) throws dbexcpException
	{
		// Already resolved, by the second constructor or an earlier call, so the scan is skipped.
		if (m_Ref != null)
			return;
		String q = m_Name.getQualifier() == null ? null : m_Name.getQualifier().getStringValue();
		// The inner loop walks one scope on the shared index, the outer i++ steps over its null,
		// and the search stops after the first scope with a match. With [T1, T2, null, T3] and X
		// in both T2 and T3, X resolves to T2.
		for (int i = 0; i < tables.size() && m_Ref == null; i++)
			for (; i < tables.size() && tables.elementAt(i) != null; i++)
			{
				refTable t = (refTable) tables.elementAt(i);
				defColumn c = t.isNamed(q) ? t.getTableDef().findColumn(getColumnName().getStringValue()) : null;
				// A second match within the same scope is ambiguous; a match in an outer scope is
				// never reached.
				if (c != null && m_Ref != null)
					throw new dbexcpException(dbexcpConstants.dbexcpAmbiguousColumnReference, getColumnName().getStringValue());
				if (c != null)
					m_Ref = new refColumn(t, c);
			}
		if (m_Ref == null)
			throw new dbexcpException(dbexcpConstants.dbexcpColumnNotFoundInTable, (q == null ? "" : q + ".") + getColumnName().getStringValue());
	}

	public void collectTables(collxnVector tables)
	{
		if (tables.indexOf(m_Ref.getRefTable()) < 0)
			tables.addElement(m_Ref.getRefTable());
	}

	public dtInterface getData() throws dbexcpException
	{
		return m_Ref.getData();
	}

	/**
	 * Equal only when both are resolved to the same table column, whatever qualifier each was
	 * written with.
	 */
	public boolean equals(Object o)
	{
		return o instanceof expColumn && m_Ref != null && m_Ref.equals(((expColumn) o).m_Ref);
	}

	public int hashCode()
	{
		return m_Ref == null ? 0 : m_Ref.hashCode();
	}
}
