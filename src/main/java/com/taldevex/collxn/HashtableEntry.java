package com.taldevex.collxn;

/** Key/value entry of collxnHashtable, chained per bucket. */
public class HashtableEntry
{
	Object m_Key, m_Value;
	HashtableEntry m_Chain;

	public HashtableEntry()
	{
	}

	public HashtableEntry(Object key, Object value)
	{
		m_Key = key;
		m_Value = value;
	}

	public Object getValue()
	{
		return m_Value;
	}
}
