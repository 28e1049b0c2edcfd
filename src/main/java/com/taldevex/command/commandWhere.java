package com.taldevex.command;

import com.taldevex.bexp.bexpAnd;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expInterface;

/**
 * A search condition kept as the list of its ANDed terms; true when every term is true. A CHECK
 * condition is met unless a term is false (unknown passes).
 */
public class commandWhere
{
	private final collxnVector m_Terms = new collxnVector();
	private final boolean m_Check;

	public commandWhere()
	{
		this(false);
	}

	public commandWhere(boolean check)
	{
		m_Check = check;
	}

	public void setBooleanExp(bexpInterface exp) throws dbexcpException
	{
		if (exp instanceof bexpAnd)
		{
			setBooleanExp((bexpInterface) ((bexpAnd) exp).getOperand(0));
			setBooleanExp((bexpInterface) ((bexpAnd) exp).getOperand(1));
		}
		else
			addBooleanExpression(exp);
	}

	public void addBooleanExpression(expInterface exp)
	{
		m_Terms.addElement(exp);
	}

	public collxnIEnumerator elements()
	{
		return m_Terms.elements();
	}

	public int size()
	{
		return m_Terms.size();
	}

	public boolean isTrue() throws dbexcpException
	{
		for (int i = 0; i < m_Terms.size(); i++)
		{
			Object v = ((dtValue) ((expInterface) m_Terms.elementAt(i)).getData()).getValue();
			if (m_Check ? Boolean.FALSE.equals(v) : !Boolean.TRUE.equals(v))
				return false;
		}
		return true;
	}
}
