/*
 * Fetches table rows by exact index key. key evaluates the source expressions into a btree key.
 * rows starts an index scan from that key and sets the table's current row for each matching
 * entry. The scan stops at the first entry that differs.
 */
package com.taldevex.set;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refTable;

/** The rows of a table whose index key equals the values of the source operands, read through the index. */
public class setIndexScan implements setInterface
{
	private final defIndex m_Index;
	private final refTable m_Table;
	private final collxnVector m_Sources;

	public setIndexScan(defIndex index, refTable table, collxnVector sources)
	{
		m_Index = index;
		m_Table = table;
		m_Sources = sources;
	}

	private btreeKey key() throws dbexcpException
	{
		btreeKey k = new btreeKey();
		for (int i = 0; i < m_Sources.size(); i++)
			k.addElement((dtValue) ((expInterface) m_Sources.elementAt(i)).getData());
		return k;
	}

	/**
	 * Evaluates the sources afresh and reports whether any value is NULL.
	 */
	public boolean isAnyNullSourceOperand() throws dbexcpException
	{
		btreeKey k = key();
		for (int i = 0; i < k.getElementCount(); i++)
			if (k.getElement(i).isNull())
				return true;
		return false;
	}

	public collxnIEnumerator rows() throws dbexcpException
	{
		final btreeKey k = key();
		final collxnIEnumerator e = new btreeIndex(m_Index.getRootPageId()).elements(k);
		return new collxnIEnumerator()
		{
			btreeKey m_Next;
			boolean m_Done;

			public boolean hasMoreElements() throws dbexcpException
			{
				if (m_Next == null && !m_Done && e.hasMoreElements())
				{
					m_Next = (btreeKey) e.nextElement();
					// The scan starts at k but would run past it, so the first unequal entry ends
					// it for good through m_Done.
					if (m_Done = m_Next.compareTo(k) != 0)
						m_Next = null;
				}
				return m_Next != null;
			}

			public Object nextElement() throws dbexcpException
			{
				hasMoreElements();
				// Each entry's data holds two ints, at bytes 0 and 4, which getRow uses to fetch
				// the table row.
				m_Table.setCurrentRow(m_Table.getTableAccess().getRow(m_Next.getData().getInt(0), m_Next.getData().getInt(4)));
				m_Next = null;
				return null;
			}

			public void releaseResources() throws dbexcpException
			{
				e.releaseResources();
			}
		};
	}
}
