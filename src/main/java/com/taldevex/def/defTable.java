/*
 * Holds a table's fixed identity (id, schema, name, first page, page size in KB) and four lists
 * that callers fill: columns, indexes, its own constraints and the constraints that reference it.
 * Lookups by column id, column name or index name scan their list in order and return the first
 * match.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

/** A table's definition: id, schema, name, first page, page size and columns in order. */
public class defTable
{
	private final int m_Id, m_FirstPage, m_PageSizeK;
	private final String m_Schema, m_Name;
	/**
	 * The getters return these vectors themselves, so callers add indexes and constraints
	 * directly; addColumn is the only adder here.
	 */
	private final collxnVector m_Columns = new collxnVector(), m_Indexes = new collxnVector(), m_Constraints = new collxnVector(), m_Referencing = new collxnVector();

	public defTable(int id, String schema, String name, int firstPage, int pageSizeK)
	{
		m_Id = id;
		m_Schema = schema;
		m_Name = name;
		m_FirstPage = firstPage;
		m_PageSizeK = pageSizeK;
	}

	public void addColumn(defColumn column)
	{
		m_Columns.addElement(column);
	}

	public int getTableId()
	{
		return m_Id;
	}

	public String getSchemaName()
	{
		return m_Schema;
	}

	public String getTableName()
	{
		return m_Name;
	}

	public int getFirstPageId()
	{
		return m_FirstPage;
	}

	/**
	 * Scans the columns in order; an id that no column has throws ColumnNotFoundInTable with the
	 * id as its insert.
	 */
	public defColumn getColDefOf(int columnId) throws dbexcpException
	{
		for (int i = 0; i < m_Columns.size(); i++)
			if (((defColumn) m_Columns.elementAt(i)).getColumnId() == columnId)
				return (defColumn) m_Columns.elementAt(i);
		throw new dbexcpException(dbexcpConstants.dbexcpColumnNotFoundInTable, "" + columnId);
	}

	/** The column of the name, or null. */
	public defColumn findColumn(String name)
	{
		// Matches with String.equals, so case must agree exactly; when two columns share a name,
		// the first one added wins.
		for (int i = 0; i < m_Columns.size(); i++)
			if (((defColumn) m_Columns.elementAt(i)).getName().equals(name))
				return (defColumn) m_Columns.elementAt(i);
		return null;
	}

	public collxnVector getColumnDefVector()
	{
		return m_Columns;
	}

	public collxnVector getIndexes()
	{
		return m_Indexes;
	}

	/** The index of the name, or null. */
	public defIndex findIndex(String name)
	{
		// The same exact, first-wins scan over the index list.
		for (int i = 0; i < m_Indexes.size(); i++)
			if (((defIndex) m_Indexes.elementAt(i)).getName().equals(name))
				return (defIndex) m_Indexes.elementAt(i);
		return null;
	}

	public collxnVector getConstraints()
	{
		return m_Constraints;
	}

	/** The foreign keys of other tables that reference this one. */
	public collxnVector getReferencingConstraints()
	{
		return m_Referencing;
	}

	public int getTablePageSizeInK()
	{
		return m_PageSizeK;
	}
}
