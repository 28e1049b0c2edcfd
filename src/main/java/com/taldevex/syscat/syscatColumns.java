/*
 * Maps one column definition to and from a SYSCOLUMNS row held in the inherited value array, one
 * slot per catalog column in the order they are defined. The put methods fill slots 0 to 9 before
 * the row is written. getColumnDef turns a read row back into a defColumn and turns the two
 * integer flags into booleans.
 */
package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import java.sql.Types;

/** A row of the columns catalog, system table 2; the key is the table id. */
public class syscatColumns extends syscatBase
{
	/**
	 * Slot numbers used by the put methods and getColumnDef follow this order: TABLEID is slot 0
	 * and ISIDENTITY is slot 9.
	 */
	static final defTable m_Table = define(2, "SYSCOLUMNS", "TABLEID", Types.INTEGER, "COLUMNNAME", Types.VARCHAR, "COLUMNID", Types.INTEGER,
		"POSITION", Types.INTEGER, "COLUMNTYPE", Types.INTEGER, "COLUMNLENGTH", Types.INTEGER, "COLUMNSCALE", Types.INTEGER,
		"NULLTYPE", Types.INTEGER, "DEFVALUE", Types.VARCHAR, "ISIDENTITY", Types.INTEGER);

	public syscatColumns() throws dbexcpException
	{
		super(m_Table);
	}

	protected syscatBase newRow() throws dbexcpException
	{
		return new syscatColumns();
	}

	public void putTableId(int tableId)
	{
		m_Values[0] = tableId;
	}

	public void putColumnName(String name)
	{
		m_Values[1] = name;
	}

	public void putColumnId(int columnId)
	{
		m_Values[2] = columnId;
	}

	public void putPosition(int position)
	{
		m_Values[3] = position;
	}

	public void putColumnType(int type)
	{
		m_Values[4] = type;
	}

	public void putColumnLength(int length)
	{
		m_Values[5] = length;
	}

	public void putColumnScale(int scale)
	{
		m_Values[6] = scale;
	}

	/** 1 when the column takes NULL. */
	public void putNullType(byte nullType)
	{
		m_Values[7] = (int) nullType;
	}

	public void putDefValue(String defValue)
	{
		m_Values[8] = defValue;
	}

	public void putIdentity(boolean identity)
	{
		// Stored as 1 or 0 so that getColumnDef can test ISIDENTITY with == 1.
		m_Values[9] = identity ? 1 : 0;
	}

	/** The row's column definition. */
	public defColumn getColumnDef()
	{
		return new defColumn(getInt(2), (String) m_Values[1], getInt(3), getInt(4), getInt(5), getInt(6), getInt(7) == 1, getInt(9) == 1, (String) m_Values[8]);
	}
}
