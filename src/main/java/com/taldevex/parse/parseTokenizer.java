/*
 * Turns SQL text into a Vector of parseTokens in one left-to-right pass, always ending with a
 * T_END token of empty text placed at the text's length. Words are upper-cased and matched against
 * a keyword map built once by reflection. Numbers, quoted text, X'..' binary literals and
 * operators each have their own branch, and every token keeps its start and end offsets.
 */
package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import java.util.HashMap;
import java.util.Vector;

/** Splits an SQL statement into parseTokens; names are upper-cased unless quoted. */
public class parseTokenizer implements parseConstants
{
	private static final HashMap<String, Integer> m_Keywords = new HashMap<String, Integer>();

	static
	{
		// Every public constant of parseConstants whose name starts with neither S_ nor T_ becomes
		// a keyword keyed by its own name, so a word is that keyword only when its upper-cased
		// text equals the name.
		for (java.lang.reflect.Field f : parseConstants.class.getFields())
			if (f.getName().indexOf("S_") != 0 && f.getName().indexOf("T_") != 0)
				try
				{
					m_Keywords.put(f.getName(), f.getInt(null));
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
	}

	public static Vector<parseToken> tokenize(String sql) throws dbexcpException
	{
		Vector<parseToken> v = new Vector<parseToken>();
		int n = sql.length(), i = 0;
		while (true)
		{
			while (i < n && Character.isWhitespace(sql.charAt(i)))
				i++;
			// A "--" comment runs to the newline; continue then skips the newline and any
			// whitespace after it.
			if (i + 1 < n && sql.startsWith("--", i))
			{
				while (i < n && sql.charAt(i) != '\n')
					i++;
				continue;
			}
			if (i >= n)
				break;
			int s = i;
			char c = sql.charAt(i);
			if ((c == 'X' || c == 'x') && i + 1 < n && sql.charAt(i + 1) == '\'')
			{
				int e = sql.indexOf('\'', i + 2);
				if (e < 0)
					throw new dbexcpException(dbexcpConstants.dbexcpMissingEndingSingleQuote, sql.substring(s));
				// For x'0a' the text is X'0A' and the token ends just after the closing quote; the
				// hex digits are not checked here.
				v.add(new parseToken(T_BINARY, "X" + sql.substring(i + 1, e + 1).toUpperCase(), s, i = e + 1));
			}
			else if (Character.isLetter(c) || c == '_')
			{
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_#@$".indexOf(sql.charAt(i)) >= 0))
					i++;
				String w = sql.substring(s, i).toUpperCase();
				Integer k = m_Keywords.get(w);
				v.add(new parseToken(k == null ? T_IDENT : k, w, s, i));
			}
			else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1))))
			{
				int type = T_INTEGER;
				// Any dot makes the literal T_DECIMAL and an E with an optional sign makes it
				// T_FLOAT: 12 is T_INTEGER, 1.5 is T_DECIMAL, 1.5e-3 is T_FLOAT.
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
					type = sql.charAt(i++) == '.' ? T_DECIMAL : type;
				if (i < n && (sql.charAt(i) == 'E' || sql.charAt(i) == 'e'))
				{
					type = T_FLOAT;
					if (++i < n && (sql.charAt(i) == '+' || sql.charAt(i) == '-'))
						i++;
					while (i < n && Character.isDigit(sql.charAt(i)))
						i++;
				}
				v.add(new parseToken(type, sql.substring(s, i), s, i));
			}
			else if (c == '\'' || c == '"')
			{
				StringBuilder b = new StringBuilder();
				while (true)
				{
					// A doubled quote stands for one quote character, so 'it''s' gives it's;
					// double-quoted text becomes an identifier kept in its own case.
					int e = sql.indexOf(c, i + 1);
					if (e < 0)
						throw new dbexcpException(c == '"' ? dbexcpConstants.dbexcpMissingEndingDoubleQuote : dbexcpConstants.dbexcpMissingEndingSingleQuote, sql.substring(s));
					b.append(sql, i + 1, e);
					i = e + 1;
					if (i < n && sql.charAt(i) == c)
						b.append(c);
					else
						break;
				}
				v.add(new parseToken(c == '"' ? T_IDENT : T_STRING, b.toString(), s, i));
			}
			else
			{
				// Two-character operators are tried first so that >= is not split into > and =; t
				// stays 0 when none of them matches.
				String two = i + 1 < n ? sql.substring(i, i + 2) : "";
				int t = two.equals(">=") ? S_GE : two.equals("<=") ? S_LE : two.equals("<>") || two.equals("!=") ? S_NE
					: two.equals("||") ? S_CONCAT : 0;
				if (t != 0)
					i += 2;
				else
				{
					// The character's index in this string picks the symbol at the same index in
					// the array below, so both lists must keep the same order.
					t = "*+-/,.;=>?(<)".indexOf(c);
					if (t < 0)
						throw new dbexcpException(dbexcpConstants.dbexcpUnexpectedCharacterFound, "" + c);
					t = new int[] { S_ASTERISK, S_PLUS, S_MINUS, S_SLASH, S_COMMA, S_PERIOD, S_SEMICOLON, S_EQ, S_GT, S_MARKER, S_LPAREN, S_LT, S_RPAREN }[t];
					i++;
				}
				v.add(new parseToken(t, sql.substring(s, i), s, i));
			}
		}
		v.add(new parseToken(T_END, "", n, n));
		return v;
	}
}
