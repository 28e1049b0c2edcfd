/*
 * A growable object array whose elements sit in m_Data[0..m_Size). Insertions and removals shift
 * the tail with arraycopy, and a full array grows to twice its capacity plus one. Enumerators read
 * the live vector, so changes made during a walk show in it.
 */
package com.taldevex.collxn;

/** Growable array; m_nullVector is a shared empty vector that callers compare by identity. */
public class collxnVector implements collxnICollection
{
	public static collxnVector m_nullVector = new collxnVector(0);

	private Object[] m_Data;
	private int m_Size;

	public collxnVector()
	{
		this(10);
	}

	public collxnVector(int initialCapacity)
	{
		m_Data = new Object[initialCapacity];
	}

	public void addElement(Object o)
	{
		insertElementAt(o, m_Size);
	}

	public void addElements(collxnVector v)
	{
		for (int i = 0; i < v.m_Size; i++)
			addElement(v.m_Data[i]);
	}

	public void insertElementAt(Object o, int index)
	{
		// An index equal to m_Size appends and a larger one throws; a negative one fails in
		// arraycopy.
		if (index > m_Size)
			throw new ArrayIndexOutOfBoundsException(index);
		// Growing to twice plus one lets a vector made with capacity 0 grow: 0 becomes 1, then 3,
		// then 7.
		if (m_Size == m_Data.length)
			m_Data = java.util.Arrays.copyOf(m_Data, m_Size * 2 + 1);
		System.arraycopy(m_Data, index, m_Data, index + 1, m_Size - index);
		m_Data[index] = o;
		m_Size++;
	}

	public Object elementAt(int index)
	{
		if (index >= m_Size)
			throw new ArrayIndexOutOfBoundsException(index);
		return m_Data[index];
	}

	public Object firstElement()
	{
		return elementAt(0);
	}

	public int indexOf(Object o)
	{
		for (int i = 0; i < m_Size; i++)
			if (o == null ? m_Data[i] == null : o.equals(m_Data[i]))
				return i;
		return -1;
	}

	public void removeElementAt(int index)
	{
		if (index >= m_Size)
			throw new ArrayIndexOutOfBoundsException(index);
		System.arraycopy(m_Data, index + 1, m_Data, index, m_Size - index - 1);
		// Clearing the vacated last slot drops its reference.
		m_Data[--m_Size] = null;
	}

	public boolean removeElement(Object o)
	{
		int i = indexOf(o);
		if (i >= 0)
			removeElementAt(i);
		return i >= 0;
	}

	public void removeAllElements()
	{
		java.util.Arrays.fill(m_Data, 0, m_Size, null);
		m_Size = 0;
	}

	public int size()
	{
		return m_Size;
	}

	public collxnIEnumerator elements()
	{
		return new collxnIEnumerator()
		{
			int m_Pos;

			public boolean hasMoreElements()
			{
				return m_Pos < m_Size;
			}

			public Object nextElement()
			{
				return elementAt(m_Pos++);
			}

			public void releaseResources()
			{
			}
		};
	}
}
