package com.taldevex.ref;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.set.setInterface;

/**
 * A referential check of a row being stored or removed: the rows of its verify set (an index scan
 * of the other table for the row's key) must exist (a child's parent) or must not (a parent's
 * children).
 */
public class refReferentialAction
{
	private final int m_Action;
	private final setInterface m_Verify;
	private final refTable m_Parent, m_Child;

	public refReferentialAction(int action, setInterface verify, refTable parent, refTable child)
	{
		m_Action = action;
		m_Verify = verify;
		m_Parent = parent;
		m_Child = child;
	}

	public int getAction()
	{
		return m_Action;
	}

	public setInterface getVerifySet() throws dbexcpException
	{
		return m_Verify;
	}

	public refTable getParentRefTable()
	{
		return m_Parent;
	}

	public refTable getChildRefTable()
	{
		return m_Child;
	}
}
