package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;

/** A nested-loop join: for each row of the outer set, the rows of the inner set that meet the condition. */
public class setJoin implements setInterface
{
	private final setInterface m_Outer, m_Inner;
	private final commandWhere m_Condition;
	private final boolean m_OuterJoin;

	public setJoin(setInterface outer, setInterface inner, commandWhere condition)
	{
		this(outer, inner, condition, false);
	}

	/** An outer join gives an outer row with the inner table NULL when no inner row meets the condition. */
	public setJoin(setInterface outer, setInterface inner, commandWhere condition, boolean outerJoin)
	{
		m_Outer = outer;
		m_Inner = inner;
		m_Condition = condition;
		m_OuterJoin = outerJoin;
	}

	public setInterface getJoinSet()
	{
		return m_Inner;
	}

	public collxnIEnumerator rows() throws dbexcpException
	{
		final collxnIEnumerator outer = m_Outer.rows();
		return new collxnIEnumerator()
		{
			collxnIEnumerator m_Rows;
			boolean m_Ready, m_Matched = true;

			public boolean hasMoreElements() throws dbexcpException
			{
				while (!m_Ready)
				{
					if (m_Rows != null && m_Rows.hasMoreElements())
					{
						m_Rows.nextElement();
						m_Matched |= m_Ready = m_Condition.isTrue();
					}
					else if (!m_Matched && m_OuterJoin)
					{
						((com.taldevex.ref.refTable) m_Inner).setCurrentRow(null);
						m_Matched = m_Ready = true;
					}
					else if (outer.hasMoreElements())
					{
						outer.nextElement();
						m_Matched = false;
						if (m_Rows != null)
							m_Rows.releaseResources();
						m_Rows = m_Inner.rows();
					}
					else
						return false;
				}
				return true;
			}

			public Object nextElement() throws dbexcpException
			{
				hasMoreElements();
				m_Ready = false;
				return null;
			}

			public void releaseResources() throws dbexcpException
			{
				outer.releaseResources();
				if (m_Rows != null)
					m_Rows.releaseResources();
			}
		};
	}
}
