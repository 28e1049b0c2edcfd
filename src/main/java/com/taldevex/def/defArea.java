package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;

/** What a statement names: its column expressions and its table references. */
public class defArea
{
	private final collxnVector m_ColExps = new collxnVector(), m_TableRefs = new collxnVector();

	public collxnVector getColExpVector()
	{
		return m_ColExps;
	}

	public collxnVector getTableRefVector()
	{
		return m_TableRefs;
	}

	public void addColumnExpression(expColumn column) throws dbexcpException
	{
		m_ColExps.addElement(column);
	}
}
