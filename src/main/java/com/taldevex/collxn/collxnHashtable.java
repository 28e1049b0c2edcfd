package com.taldevex.collxn;

/**
 * Hashtable with Object keys. The entry-level calls (getEntry, putEntry, removeEntry) work on
 * HashtableEntry objects so that a subclass can keep its own entries (the LRU table).
 */
public class collxnHashtable
{
	private HashtableEntry[] m_Table;
	private int m_Count;

	public collxnHashtable()
	{
		this(11);
	}

	public collxnHashtable(int initialCapacity)
	{
		m_Table = new HashtableEntry[Math.max(initialCapacity, 1)];
	}

	public void clear()
	{
		m_Table = new HashtableEntry[m_Table.length];
		m_Count = 0;
	}

	private int index(Object key)
	{
		return (key.hashCode() & 0x7FFFFFFF) % m_Table.length;
	}

	/** @return the stored entry with the probe's key, or null */
	public HashtableEntry getEntry(HashtableEntry probe)
	{
		for (HashtableEntry e = m_Table[index(probe.m_Key)]; e != null; e = e.m_Chain)
			if (e.m_Key.equals(probe.m_Key))
				return e;
		return null;
	}

	/** Stores the entry; @return the entry it replaced, or null */
	public HashtableEntry putEntry(HashtableEntry entry)
	{
		HashtableEntry old = removeEntry(entry);
		if (m_Count >= m_Table.length * 3 / 4)
		{
			HashtableEntry[] oldTable = m_Table;
			m_Table = new HashtableEntry[oldTable.length * 2 + 1];
			for (HashtableEntry e : oldTable)
				for (HashtableEntry next; e != null; e = next)
				{
					next = e.m_Chain;
					int i = index(e.m_Key);
					e.m_Chain = m_Table[i];
					m_Table[i] = e;
				}
		}
		int i = index(entry.m_Key);
		entry.m_Chain = m_Table[i];
		m_Table[i] = entry;
		m_Count++;
		return old;
	}

	/** Removes the entry with the probe's key; @return the stored entry, or null */
	public HashtableEntry removeEntry(HashtableEntry probe)
	{
		int i = index(probe.m_Key);
		for (HashtableEntry e = m_Table[i], prev = null; e != null; prev = e, e = e.m_Chain)
			if (e.m_Key.equals(probe.m_Key))
			{
				if (prev == null)
					m_Table[i] = e.m_Chain;
				else
					prev.m_Chain = e.m_Chain;
				e.m_Chain = null;
				m_Count--;
				return e;
			}
		return null;
	}

	public Object put(Object key, Object value)
	{
		HashtableEntry old = putEntry(new HashtableEntry(key, value));
		return old == null ? null : old.m_Value;
	}

	public Object get(Object key)
	{
		HashtableEntry e = getEntry(new HashtableEntry(key, null));
		return e == null ? null : e.m_Value;
	}

	public Object remove(Object key)
	{
		HashtableEntry e = removeEntry(new HashtableEntry(key, null));
		return e == null ? null : e.m_Value;
	}

	public int size()
	{
		return m_Count;
	}

	public collxnIEnumerator elements()
	{
		return walk(false);
	}

	public collxnIEnumerator keys()
	{
		return walk(true);
	}

	/** Enumerates a snapshot, so the table may change during the walk. */
	private collxnIEnumerator walk(boolean keys)
	{
		collxnVector v = new collxnVector(m_Count);
		for (HashtableEntry e : m_Table)
			for (; e != null; e = e.m_Chain)
				v.addElement(keys ? e.m_Key : e.m_Value);
		return v.elements();
	}
}
