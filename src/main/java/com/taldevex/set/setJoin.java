package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;

/** A nested-loop join: for each row of the outer set, the rows of the inner set that meet the condition. */
public class setJoin implements setInterface
{
	private final setInterface m_Outer, m_Inner;
	private final commandWhere m_Condition;

	public setJoin(setInterface outer, setInterface inner, commandWhere condition)
	{
		m_Outer = outer;
		m_Inner = inner;
		m_Condition = condition;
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
			boolean m_Ready;

			public boolean hasMoreElements() throws dbexcpException
			{
				while (!m_Ready)
				{
					if (m_Rows != null && m_Rows.hasMoreElements())
					{
						m_Rows.nextElement();
						m_Ready = m_Condition.isTrue();
					}
					else if (outer.hasMoreElements())
					{
						outer.nextElement();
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
