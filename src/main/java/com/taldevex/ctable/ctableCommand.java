package com.taldevex.ctable;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;

/** Creates a table: its first page and its rows in the tables and columns catalogs. */
public class ctableCommand extends commandBase
{
	private final String m_Schema, m_Name;
	private final collxnVector m_Columns = new collxnVector();

	ctableCommand(String schema, String name)
	{
		m_Schema = schema;
		m_Name = name;
	}

	void addColumn(defColumn column)
	{
		m_Columns.addElement(column);
	}

	int getColumnCount()
	{
		return m_Columns.size();
	}

	public int getCommandId()
	{
		return 41187;
	}

	public void execute() throws dbexcpException
	{
		if (syscatTables.getTableDef(m_Schema, m_Name) != null)
			throw new dbexcpException(15011, m_Schema + "." + m_Name);
		int id = syscatTables.nextTableId();
		syscatTables t = new syscatTables();
		t.putTableId(id);
		t.putSchemaName(m_Schema);
		t.putTableName(m_Name);
		t.putFirstPage(tableAccess.createTable());
		t.putPageSize(fileIdMapManager.getFileIdMapManager().getPageSizeInK(0));
		t.insertRow();
		for (int i = 0; i < m_Columns.size(); i++)
		{
			defColumn d = (defColumn) m_Columns.elementAt(i);
			for (int j = 0; j < i; j++)
				if (((defColumn) m_Columns.elementAt(j)).getName().equals(d.getName()))
					throw new dbexcpException(15019, d.getName());
			syscatColumns c = new syscatColumns();
			c.putTableId(id);
			c.putColumnName(d.getName());
			c.putColumnId(d.getColumnId());
			c.putPosition(d.getPosition());
			c.putColumnType(d.getColumnType());
			c.putColumnLength(d.getColumnLength());
			c.putColumnScale(d.getColumnScale());
			c.putNullType((byte) (d.isColumnNullable() ? 1 : 0));
			c.putDefValue(d.getDefault());
			c.putIdentity(d.isIdentity());
			c.insertRow();
		}
		setRowsAffected(0);
	}
}
