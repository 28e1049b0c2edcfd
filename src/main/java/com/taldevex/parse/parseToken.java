package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;

/** A token: its type code, its text (a name in its stored case, a string constant's value) and where it stands in the statement. */
public class parseToken
{
	private final int m_Type;
	private final String m_Text;
	final int m_Start, m_End;

	public parseToken(int type, String text, int start, int end)
	{
		m_Type = type;
		m_Text = text;
		m_Start = start;
		m_End = end;
	}

	/** A name token made by the engine (catalog names). */
	public parseToken(String name)
	{
		this(parseConstants.T_IDENT, name, 0, 0);
	}

	public String getStringValue()
	{
		return m_Text;
	}

	public int getType()
	{
		return m_Type;
	}

	/** The value of a constant token. */
	public dtInterface getData() throws dbexcpException
	{
		switch (m_Type)
		{
			case parseConstants.T_INTEGER:
				java.math.BigDecimal d = new java.math.BigDecimal(m_Text);
				return d.toBigInteger().bitLength() < 32 ? dtValue.of(d.intValue()) : d.toBigInteger().bitLength() < 64 ? dtValue.of(d.longValue()) : dtValue.of(d);
			case parseConstants.T_DECIMAL:
				return dtValue.of(new java.math.BigDecimal(m_Text));
			case parseConstants.T_FLOAT:
				return dtValue.of(Double.valueOf(m_Text));
			case parseConstants.T_BINARY:
				String h = m_Text.substring(2, m_Text.length() - 1);
				byte[] b = new byte[h.length() / 2];
				for (int i = 0; i < b.length; i++)
					b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
				return dtValue.of(b);
		}
		return dtValue.of(m_Text);
	}

	/** Where the token begins and ends in the statement text. */
	public int getStart()
	{
		return m_Start;
	}

	public int getEnd()
	{
		return m_End;
	}

	public String toString()
	{
		return m_Text;
	}
}
