package com.taldevex.collxn;

/** Hashtable with int keys; isRehashing() is true while the table grows. */
public class collxnIntToObjHashtable
{
	private int[] m_Keys;
	private Object[] m_Values;
	private int m_Count;
	private boolean m_Rehashing;

	public collxnIntToObjHashtable(int initialCapacity)
	{
		m_Keys = new int[Math.max(initialCapacity, 4)];
		m_Values = new Object[m_Keys.length];
	}

	public void clear()
	{
		m_Values = new Object[m_Keys.length];
		m_Count = 0;
	}

	/** Open addressing: the slot of key, or the free slot where it would go. */
	private int slot(int key)
	{
		int i = (key & 0x7FFFFFFF) % m_Keys.length;
		while (m_Values[i] != null && m_Keys[i] != key)
			i = (i + 1) % m_Keys.length;
		return i;
	}

	public Object put(int key, Object value)
	{
		if (m_Count * 2 >= m_Keys.length)
		{
			m_Rehashing = true;
			int[] keys = m_Keys;
			Object[] values = m_Values;
			m_Keys = new int[keys.length * 2];
			m_Values = new Object[keys.length * 2];
			for (int i = 0; i < keys.length; i++)
				if (values[i] != null)
				{
					int s = slot(keys[i]);
					m_Keys[s] = keys[i];
					m_Values[s] = values[i];
				}
			m_Rehashing = false;
		}
		int i = slot(key);
		Object old = m_Values[i];
		if (old == null)
			m_Count++;
		m_Keys[i] = key;
		m_Values[i] = value;
		return old;
	}

	public Object get(int key)
	{
		return m_Values[slot(key)];
	}

	public Object remove(int key)
	{
		int i = slot(key);
		Object old = m_Values[i];
		if (old == null)
			return null;
		m_Values[i] = null;
		m_Count--;
		// re-place the rest of the probe run so that later lookups still find it
		for (int j = (i + 1) % m_Keys.length; m_Values[j] != null; j = (j + 1) % m_Keys.length)
		{
			Object v = m_Values[j];
			m_Values[j] = null;
			int s = slot(m_Keys[j]);
			m_Keys[s] = m_Keys[j];
			m_Values[s] = v;
		}
		return old;
	}

	public boolean isRehashing()
	{
		return m_Rehashing;
	}
}
