/*
 * Evaluates LIKE by turning the pattern into a Java regular expression. Each ordinary character is
 * quoted, % becomes .*, _ becomes ., and a character after the ESCAPE character is quoted as a
 * literal. NOT LIKE reuses the same matching through the relational code.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expInterface;
import java.sql.Types;

/** LIKE with % and _ wildcards and an optional ESCAPE character (relational code 7). */
public class bexpLike extends bexpPredicate
{
	private expInterface m_Escape;

	public bexpLike()
	{
		super(7);
	}

	/**
	 * This constructor lets bexpNotLike pass code 8.
	 */
	bexpLike(int relational)
	{
		super(relational);
	}

	public void setEscape(expInterface escape)
	{
		m_Escape = escape;
	}

	public expInterface getEscape()
	{
		return m_Escape;
	}

	public bexpInterface not()
	{
		// super.not builds the complementary LIKE or NOT LIKE predicate with the same operands,
		// and the escape expression is carried over to it.
		bexpPredicate p = (bexpPredicate) super.not();
		((bexpLike) p).setEscape(m_Escape);
		return p;
	}

	boolean matches(dtValue value, dtValue pattern) throws dbexcpException
	{
		// Both the value and the pattern are converted to VARCHAR strings before matching.
		String s = (String) value.convert(Types.VARCHAR, 0, 0).getValue(), p = (String) pattern.convert(Types.VARCHAR, 0, 0).getValue();
		String esc = m_Escape == null ? null : (String) ((dtValue) m_Escape.getData()).convert(Types.VARCHAR, 0, 0).getValue();
		// The escape must be exactly one character, so an empty string is refused too.
		if (esc != null && esc.length() != 1)
			throw new dbexcpException(dbexcpConstants.dbexcpDEInvalidEscapeChar, esc);
		StringBuilder re = new StringBuilder();
		for (int i = 0; i < p.length(); i++)
		{
			char c = p.charAt(i);
			// An escape as the last character has nothing after it to escape, so it falls through
			// and is treated as an ordinary pattern character.
			if (esc != null && c == esc.charAt(0) && i + 1 < p.length())
				re.append(java.util.regex.Pattern.quote("" + p.charAt(++i)));
			else
				re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote("" + c));
		}
		// String.matches must cover the whole value, and (?s) lets . match line breaks. For
		// example, pattern a!%b with escape ! matches only a%b.
		return s.matches("(?s)" + re);
	}
}
