/*
 * Holds one column's definition as fixed values set once in the constructor. The name is kept as
 * an unqualified defColumnName, which getColumnName returns and getName reads back as a string.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

/** A column's definition: id, name, position, type (java.sql.Types), length, scale, nullability, identity, default (SQL text). */
public class defColumn
{
	private final int m_Id, m_Position, m_Type, m_Length, m_Scale;
	private final defColumnName m_Name;
	private final boolean m_Nullable, m_Identity;
	private final String m_Default;

	public defColumn(int id, String name, int position, int type, int length, int scale, boolean nullable, boolean identity, String defaultValue)
	{
		m_Id = id;
		// The name is wrapped in a token with a null qualifier, so getName reads it through
		// getColumnName().getStringValue().
		m_Name = new defColumnName(null, new parseToken(name));
		m_Position = position;
		m_Type = type;
		m_Length = length;
		m_Scale = scale;
		m_Nullable = nullable;
		m_Identity = identity;
		m_Default = defaultValue;
	}

	public defColumnName getColumnName()
	{
		return m_Name;
	}

	public String getName()
	{
		return m_Name.getColumnName().getStringValue();
	}

	public int getColumnId()
	{
		return m_Id;
	}

	public int getPosition()
	{
		return m_Position;
	}

	/**
	 * A java.sql.Types code, the same codes dtValue uses.
	 */
	public int getColumnType()
	{
		return m_Type;
	}

	public int getColumnLength()
	{
		return m_Length;
	}

	public int getColumnScale()
	{
		return m_Scale;
	}

	public boolean isColumnNullable()
	{
		return m_Nullable;
	}

	public boolean isIdentity()
	{
		return m_Identity;
	}

	/** The DEFAULT as SQL text, or null. */
	public String getDefault()
	{
		return m_Default;
	}
}
