package com.taldevex.def;

import com.taldevex.parse.parseToken;

/** A column name, with the table or correlation name that qualifies it (null when none). */
public class defColumnName
{
	private final parseToken m_Qualifier, m_Name;

	public defColumnName(parseToken qualifier, parseToken name)
	{
		m_Qualifier = qualifier;
		m_Name = name;
	}

	public parseToken getColumnName()
	{
		return m_Name;
	}

	public parseToken getQualifier()
	{
		return m_Qualifier;
	}
}
