/*
 * Checks parseTokenizer.tokenize by comparing the type code of every token, the string values of
 * quoted names, bare names and literals, and the error codes for malformed text.
 */
package com.taldevex.parse;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.dbexcp.dbexcpException;
import java.util.Vector;
import org.junit.jupiter.api.Test;

public class parseTokenizerTest implements parseConstants
{
	/**
	 * Joins the codes with single spaces, leaving none after the T_END token.
	 */
	static String types(String sql) throws dbexcpException
	{
		StringBuilder b = new StringBuilder();
		for (parseToken t : parseTokenizer.tokenize(sql))
			b.append(t.getType()).append(t.getType() == T_END ? "" : " ");
		return b.toString();
	}

	@Test
	void keywordsNamesConstantsAndSymbolsGetTheirCodes() throws dbexcpException
	{
		assertEquals("41 187 600 514 600 505 600 526 699", types("create Table t1 (a, \"b c\")"));
		assertEquals("173 501 338 600 384 600 518 603 7 600 511 601 138 600 516 602 138 600 515 604 699",
			types("SELECT * FROM t WHERE a <> 'x' AND b >= 10 OR c <= 1.5 OR d < 2E3"));
		assertEquals("512 508 605 509 510 526 507 699", types("? || X'0aff' = > ) ;"));
		// The tokens are select, "Mixed", comma, 'it''s', comma, abc and 12. The line comment
		// yields no token, so 12 sits at index 6.
		Vector<parseToken> v = parseTokenizer.tokenize("select \"Mixed\", 'it''s', abc -- note\n 12");
		// Double-quoted names keep their case, doubled single quotes collapse to one, and bare
		// names are upper-cased.
		assertEquals("Mixed", v.get(1).getStringValue());
		assertEquals("it's", v.get(3).getStringValue());
		assertEquals("ABC", v.get(5).getStringValue());
		assertEquals(601, v.get(6).getType());
	}

	@Test
	void badTextIsRefused()
	{
		// An unclosed single quote, an unclosed double quote and the unknown character # each give
		// their own code.
		assertEquals(10003, assertThrows(dbexcpException.class, () -> parseTokenizer.tokenize("select 'open")).getErrorCode());
		assertEquals(10002, assertThrows(dbexcpException.class, () -> parseTokenizer.tokenize("select \"open")).getErrorCode());
		assertEquals(10004, assertThrows(dbexcpException.class, () -> parseTokenizer.tokenize("select # from t")).getErrorCode());
	}
}
