/*
 * Checks the JDBC in/out wrappers and jdbcParamSet through their public calls. Each wrapper is
 * built from text, a typed value or null. It is then read three ways: get for the typed value,
 * isNull for the NULL flag and toString for its text. The reads helper asserts the flag and the
 * text together. Numeric parse failures must raise dbexcpException with code 78003, except in the
 * BigDecimal wrapper. The last two tests use jdbcParamSet, where addParam fills a pending row and
 * addParamRow commits it.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.dbexcp.dbexcpException;
import java.math.BigDecimal;
import java.sql.*;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class jdbcWrapperTest
{
	/** Asserts the NULL flag and the string form together: text == null means NULL. */
	private static void reads(String text, boolean isNull, Object w)
	{
		assertEquals(text == null, isNull, "isNull");
		assertEquals(text, w.toString());
	}

	@Test
	void numericWrappersConvertTheirStringForm() throws Exception
	{
		jdbcInOutShortWrapper s = new jdbcInOutShortWrapper("-7");
		jdbcInOutIntWrapper i = new jdbcInOutIntWrapper("-7");
		// The value is above the int range, so only the long wrapper can hold it.
		jdbcInOutLongWrapper l = new jdbcInOutLongWrapper("9000000000");
		jdbcInOutFloatWrapper f = new jdbcInOutFloatWrapper("1.5");
		// Surrounding blanks and the exponent form are accepted: " 1.5e3 " gives 1500.0, and
		// toString prints it back as "1500.0", not as the input text.
		jdbcInOutDoubleWrapper d = new jdbcInOutDoubleWrapper(" 1.5e3 ");
		jdbcInOutBigDecimalWrapper b = new jdbcInOutBigDecimalWrapper("1.50");
		assertEquals((short) -7, s.get());
		assertEquals(-7, i.get());
		assertEquals(9000000000L, l.get());
		assertEquals(1.5f, f.get());
		assertEquals(1500.0, d.get());
		// BigDecimal equality counts scale, so this also proves that "1.50" keeps two decimals
		// rather than becoming 1.5.
		assertEquals(new BigDecimal("1.50"), b.get());
		reads("-7", s.isNull(), s);
		reads("-7", i.isNull(), i);
		reads("9000000000", l.isNull(), l);
		reads("1.5", f.isNull(), f);
		reads("1500.0", d.isNull(), d);
		reads("1.50", b.isNull(), b);
	}

	@Test
	void nullConstructionReadsAsNullUntilAValueIsSet() throws Exception
	{
		jdbcInOutShortWrapper s = new jdbcInOutShortWrapper(null);
		jdbcInOutIntWrapper i = new jdbcInOutIntWrapper(null);
		jdbcInOutLongWrapper l = new jdbcInOutLongWrapper(null);
		jdbcInOutFloatWrapper f = new jdbcInOutFloatWrapper(null);
		jdbcInOutDoubleWrapper d = new jdbcInOutDoubleWrapper(null);
		jdbcInOutBigDecimalWrapper b = new jdbcInOutBigDecimalWrapper(null);
		jdbcInOutBooleanWrapper z = new jdbcInOutBooleanWrapper(null);
		jdbcInOutStringWrapper t = new jdbcInOutStringWrapper(null);
		jdbcInOutDateWrapper dt = new jdbcInOutDateWrapper(null);
		jdbcInOutTimeWrapper tm = new jdbcInOutTimeWrapper(null);
		jdbcInOutTimestampWrapper ts = new jdbcInOutTimestampWrapper(null);
		// A NULL numeric wrapper still returns 0 from get, so isNull is the only way to tell a
		// stored zero from NULL. The boolean reads false, and the object wrappers return null.
		assertArrayEquals(new long[] { 0, 0, 0 }, new long[] { s.get(), i.get(), l.get() });
		assertArrayEquals(new double[] { 0, 0 }, new double[] { f.get(), d.get() });
		assertFalse(z.get());
		assertNull(b.get());
		assertNull(t.get());
		assertNull(dt.get());
		assertNull(tm.get());
		assertNull(ts.get());
		reads(null, s.isNull(), s);
		reads(null, i.isNull(), i);
		reads(null, l.isNull(), l);
		reads(null, f.isNull(), f);
		reads(null, d.isNull(), d);
		reads(null, b.isNull(), b);
		reads(null, z.isNull(), z);
		reads(null, t.isNull(), t);
		reads(null, dt.isNull(), dt);
		reads(null, tm.isNull(), tm);
		reads(null, ts.isNull(), ts);
		// A value set on a NULL wrapper clears the NULL flag.
		s.set(Short.valueOf((short) 7));
		i.set(Integer.valueOf(7));
		l.set(Long.valueOf(7));
		f.set(Float.valueOf(7));
		d.set(Double.valueOf(7));
		z.set(Boolean.TRUE);
		reads("7", s.isNull(), s);
		reads("7", i.isNull(), i);
		reads("7", l.isNull(), l);
		// Float and double print with a decimal point, so 7 reads back as "7.0".
		reads("7.0", f.isNull(), f);
		reads("7.0", d.isNull(), d);
		reads("true", z.isNull(), z);
	}

	@Test
	void numericWrappersRejectNonNumbersWith78003() throws Exception
	{
		List<Executable> bad = List.of(
			() -> new jdbcInOutShortWrapper("abc"),
			() -> new jdbcInOutShortWrapper("40000"),
			() -> new jdbcInOutIntWrapper("abc"),
			() -> new jdbcInOutLongWrapper("abc"),
			() -> new jdbcInOutFloatWrapper("abc"),
			() -> new jdbcInOutDoubleWrapper("abc"));
		for (Executable e : bad)
		{
			dbexcpException x = assertThrows(dbexcpException.class, e);
			assertEquals(78003, x.getErrorCode());
		}
		// BigDecimal does not wrap the parse failure.
		assertThrows(NumberFormatException.class, () -> new jdbcInOutBigDecimalWrapper("abc"));
	}

	@Test
	void setReplacesValueAndSetNullSwitchesToNull() throws Exception
	{
		jdbcInOutIntWrapper i = new jdbcInOutIntWrapper("1");
		jdbcInOutBigDecimalWrapper b = new jdbcInOutBigDecimalWrapper("1");
		jdbcInOutStringWrapper t = new jdbcInOutStringWrapper("a");
		i.set(5);
		b.set(new BigDecimal("2.5"));
		t.set("b");
		reads("5", i.isNull(), i);
		reads("2.5", b.isNull(), b);
		reads("b", t.isNull(), t);
		// The cast makes the call pass a null Integer reference. Afterwards get returns 0 while
		// isNull is true.
		i.set((Integer) null);
		b.set(null);
		t.set(null);
		assertEquals(0, i.get());
		reads(null, i.isNull(), i);
		reads(null, b.isNull(), b);
		reads(null, t.isNull(), t);
	}

	@Test
	void booleanWrapperMapsLeadingDigitsAndTrueText()
	{
		// "1x" reads true from its leading digit, "0" reads false and "TRUE" reads true, while
		// "yes" is not taken as true.
		String[] in = { "1x", "0", "TRUE", "yes" };
		boolean[] out = { true, false, true, false };
		for (int k = 0; k < in.length; k++)
		{
			jdbcInOutBooleanWrapper z = new jdbcInOutBooleanWrapper(in[k]);
			assertEquals(out[k], z.get(), in[k]);
			reads(String.valueOf(out[k]), z.isNull(), z);
		}
	}

	@Test
	void emptyStringIsAValueNotNull()
	{
		// The empty string stays a value: isNull is false and toString returns "".
		jdbcInOutStringWrapper t = new jdbcInOutStringWrapper("");
		assertEquals("", t.get());
		reads("", t.isNull(), t);
	}

	@Test
	void dateTimeWrappersFormatAndTakeNewValues() throws Exception
	{
		jdbcInOutDateWrapper dt = new jdbcInOutDateWrapper(Date.valueOf("2024-02-29"));
		jdbcInOutTimeWrapper tm = new jdbcInOutTimeWrapper(Time.valueOf("13:45:07"));
		jdbcInOutTimestampWrapper ts =
			new jdbcInOutTimestampWrapper(Timestamp.valueOf("2024-02-29 13:45:07.123"));
		reads("2024-02-29", dt.isNull(), dt);
		reads("13:45:07", tm.isNull(), tm);
		// The timestamp text drops the fraction, so ".123" is gone from the string form, while
		// get, checked below, keeps the half second.
		reads("2024-02-29 13:45:07", ts.isNull(), ts);
		dt.set(Date.valueOf("1999-12-31"));
		tm.set(Time.valueOf("00:00:01"));
		ts.set(Timestamp.valueOf("1999-12-31 23:59:59.5"));
		assertEquals(Date.valueOf("1999-12-31"), dt.get());
		assertEquals(Time.valueOf("00:00:01"), tm.get());
		assertEquals(Timestamp.valueOf("1999-12-31 23:59:59.5"), ts.get());
		reads("1999-12-31 23:59:59", ts.isNull(), ts);
		dt.set(null);
		tm.set(null);
		ts.set(null);
		reads(null, dt.isNull(), dt);
		reads(null, tm.isNull(), tm);
		reads(null, ts.isNull(), ts);
	}

	@Test
	void addParamInsertsAtIndexShiftingLaterOnes() throws Exception
	{
		jdbcParamSet ps = new jdbcParamSet();
		jdbcBindParameter a = new jdbcBindParameter(null), b = new jdbcBindParameter(null),
			c = new jdbcBindParameter(null);
		// Inserting at an index shifts later entries: a goes to 0 and c to 1, then b at 1 moves c
		// to 2, giving a, b, c.
		ps.addParam(a, 0);
		ps.addParam(c, 1);
		ps.addParam(b, 1);
		// The row can only be read through getParamRow after addParamRow commits it.
		ps.addParamRow();
		assertEquals(List.of(a, b, c), ps.getParamRow(0));
	}

	@Test
	void addParamRowStoresRowsInOrderAndSkipsEmptyOnes() throws Exception
	{
		jdbcParamSet ps = new jdbcParamSet();
		jdbcBindParameter a = new jdbcBindParameter(null), b = new jdbcBindParameter(null);
		// With nothing pending, addParamRow adds no row, so the count stays 0. The second of the
		// two back-to-back calls below is skipped the same way, leaving exactly two rows.
		ps.addParamRow();
		assertEquals(0, ps.getParamCount());
		ps.addParam(a, 0);
		ps.addParamRow();
		ps.addParamRow();
		ps.addParam(b, 0);
		ps.addParamRow();
		assertEquals(2, ps.getParamCount());
		assertEquals(List.of(a), ps.getParamRow(0));
		assertEquals(List.of(b), ps.getParamRow(1));
	}
}
