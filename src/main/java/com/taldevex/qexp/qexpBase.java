package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expInterface;
import com.taldevex.transxn.transxnBase;

/**
 * A node of the query tree: its expressions, the values they had on the current row, and the
 * constraints and triggers (CHECK, RI, before / after row / after statement) of the statement's
 * target table.
 */
public abstract class qexpBase implements qexpInterface
{
	protected collxnVector m_Expressions = new collxnVector();
	protected dtValue[] m_Values;
	private final collxnVector m_Checks = new collxnVector(), m_RIVerifyTables = new collxnVector(), m_RefIntegrity = new collxnVector(),
		m_BTriggers = new collxnVector(), m_ARowTriggers = new collxnVector(), m_ATableTriggers = new collxnVector();

	public collxnVector getExpressionVector()
	{
		return m_Expressions;
	}

	public collxnIEnumerator expressions()
	{
		return getExpressionVector().elements();
	}

	/** Evaluates the expressions on the current row and keeps their values. */
	public void evaluateExpressionVector() throws dbexcpException
	{
		collxnVector v = getExpressionVector();
		m_Values = new dtValue[v.size()];
		for (int i = 0; i < m_Values.length; i++)
			m_Values[i] = (dtValue) ((expInterface) v.elementAt(i)).getData();
	}

	/** The values evaluateExpressionVector kept. */
	public dtValue[] getValues()
	{
		return m_Values;
	}

	public int getElementCount()
	{
		return getExpressionVector().size();
	}

	public expInterface getExpressionAt(int pos)
	{
		return (expInterface) getExpressionVector().elementAt(pos);
	}

	public boolean isTxnSerializable()
	{
		return transxnBase.current().isSerializable();
	}

	public collxnVector getRefIntegrityVec()
	{
		return m_RefIntegrity;
	}

	public collxnVector getCheckConstraints()
	{
		return m_Checks;
	}

	public collxnVector getRIVerifyTables()
	{
		return m_RIVerifyTables;
	}

	public collxnVector getBTriggerConstraints()
	{
		return m_BTriggers;
	}

	public collxnVector getARowTriggerConstraints()
	{
		return m_ARowTriggers;
	}

	public collxnVector getATableTriggerConstraints()
	{
		return m_ATableTriggers;
	}
}
