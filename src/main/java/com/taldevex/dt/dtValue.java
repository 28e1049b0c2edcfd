/*
 * Represents an SQL value of one type and moves it between Java objects, other SQL types and
 * stored bytes. of types an incoming Java object by its class, and convert casts to a target type
 * with length, scale and range checks. toBytes and fromBytes are the matching pair for the stored
 * form. compareTo orders values with SQL NULL first, and numbers of any class compare by exact
 * decimal value.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * An SQL value of one type (java.sql.Types codes; 40 is the character LOB). The value is held as
 * Long (SMALLINT, INTEGER, BIGINT), BigDecimal (DECIMAL, NUMERIC), Double (REAL, FLOAT, DOUBLE),
 * String (CHAR, VARCHAR, CLOB), Date, Time, Timestamp, Boolean or byte[] (BLOB); null is SQL NULL.
 */
public class dtValue implements dtInterface
{
	public static final int CLOB = 40;

	protected final int m_Type, m_Precision, m_Scale;
	protected final Object m_Value;
	private boolean m_FitInPage = true;

	protected dtValue(int type, int precision, int scale, Object value)
	{
		m_Type = type;
		m_Precision = precision;
		m_Scale = scale;
		m_Value = value;
	}

	/** A value of the type; numbers are dtNumber. */
	public static dtValue make(int type, int precision, int scale, Object value)
	{
		// Numeric types get the dtNumber subclass so longValue is available; every other type
		// stays a plain dtValue.
		return isNumeric(type) ? new dtNumber(type, precision, scale, value) : new dtValue(type, precision, scale, value);
	}

	/** A LOB value read from a stream (InputStream: BLOB, Reader: CLOB) of the given length. */
	public static dtValue stream(Object stream, long length)
	{
		// A Reader becomes a CLOB (40) and anything else a BLOB; the length becomes the precision,
		// capped at Integer.MAX_VALUE.
		return make(stream instanceof java.io.Reader ? CLOB : Types.BLOB, (int) Math.min(length, Integer.MAX_VALUE), 0, stream);
	}

	/** The value of a Java object (a parameter or literal), typed by its class; a stream of unknown length is read whole. */
	public static dtValue of(Object o)
	{
		try
		{
			// Blob and Clob are first turned into streams so the branches below read them. An
			// InputStream becomes a byte[] and falls through to the byte[] case. A Reader returns
			// a CLOB at once, with its text length as precision.
			if (o instanceof java.sql.Blob)
				o = ((java.sql.Blob) o).getBinaryStream();
			if (o instanceof java.sql.Clob)
				o = ((java.sql.Clob) o).getCharacterStream();
			if (o instanceof InputStream)
				o = ((InputStream) o).readAllBytes();
			if (o instanceof java.io.Reader)
			{
				java.io.StringWriter w = new java.io.StringWriter();
				((java.io.Reader) o).transferTo(w);
				return make(CLOB, w.toString().length(), 0, w.toString());
			}
		}
		catch (java.io.IOException | java.sql.SQLException e)
		{
			// Read failures leave as an unchecked IllegalArgumentException, since of declares no
			// checked exception.
			throw new IllegalArgumentException(e);
		}
		if (o instanceof dtValue)
			return (dtValue) o;
		// Byte, Short and Integer are all held as Long with type INTEGER and precision 10.
		if (o instanceof Integer || o instanceof Short || o instanceof Byte)
			return make(Types.INTEGER, 10, 0, ((Number) o).longValue());
		if (o instanceof Long)
			return make(Types.BIGINT, 19, 0, o);
		if (o instanceof BigDecimal)
			return make(Types.DECIMAL, Math.max(((BigDecimal) o).precision(), ((BigDecimal) o).scale()), ((BigDecimal) o).scale(), o);
		// A Float is held as Double but keeps type REAL, so getObject hands back a float.
		if (o instanceof Float || o instanceof Double)
			return make(o instanceof Float ? Types.REAL : Types.DOUBLE, 15, 0, ((Number) o).doubleValue());
		if (o instanceof Boolean)
			return make(Types.BOOLEAN, 1, 0, o);
		if (o instanceof Timestamp)
			return make(Types.TIMESTAMP, 26, 0, o);
		if (o instanceof Time)
			return make(Types.TIME, 8, 0, o);
		if (o instanceof Date)
			return make(Types.DATE, 10, 0, o);
		if (o instanceof byte[])
			return make(Types.BLOB, ((byte[]) o).length, 0, o);
		// Any other object becomes VARCHAR of its toString, with its length as precision; null
		// becomes Types.NULL with a null value.
		return make(o == null ? Types.NULL : Types.VARCHAR, o == null ? 0 : o.toString().length(), 0, o == null ? null : o.toString());
	}

	public static boolean isNumeric(int type)
	{
		return type == Types.SMALLINT || type == Types.INTEGER || type == Types.BIGINT || type == Types.DECIMAL
			|| type == Types.NUMERIC || type == Types.REAL || type == Types.FLOAT || type == Types.DOUBLE;
	}

	static boolean isString(int type)
	{
		return type == Types.CHAR || type == Types.VARCHAR || type == CLOB || type == Types.CLOB;
	}

	public boolean isNull()
	{
		return m_Value == null;
	}

	public Object getValue()
	{
		return m_Value;
	}

	public double getDouble()
	{
		return ((Number) m_Value).doubleValue();
	}

	/** The value as JDBC hands it to an application. */
	public Object getObject()
	{
		if (m_Value == null)
			return null;
		switch (m_Type)
		{
			case Types.SMALLINT: return ((Long) m_Value).shortValue();
			case Types.INTEGER: return ((Long) m_Value).intValue();
			case Types.REAL: return ((Double) m_Value).floatValue();
		}
		return m_Value;
	}

	public int compareTo(dtInterface other) throws dbexcpException
	{
		Object a = m_Value, b = ((dtValue) other).m_Value;
		// A null sorts before any non-null value and two nulls are equal.
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		// Numbers of different classes compare through BigDecimal, so Long 2 and Double 2.0 are
		// equal.
		if (a instanceof Number && b instanceof Number)
			return num(a).compareTo(num(b));
		// The other value is converted to this value's type with no length check and its own scale
		// kept.
		if (a.getClass() != b.getClass())
			b = ((dtValue) other).convert(m_Type, 0, -1).m_Value;
		if (a instanceof byte[])
			return java.util.Arrays.compare((byte[]) a, (byte[]) b);
		// Trailing spaces are ignored, so 'ab  ' equals 'ab', which matches CHAR padding.
		if (a instanceof String)
			return ((String) a).replaceAll(" +$", "").compareTo(((String) b).replaceAll(" +$", ""));
		return ((Comparable) a).compareTo(b);
	}

	static BigDecimal num(Object o)
	{
		// A Double goes through its decimal string, so 0.1 becomes BigDecimal 0.1 rather than its
		// exact binary expansion.
		return o instanceof BigDecimal ? (BigDecimal) o : o instanceof Long ? BigDecimal.valueOf((Long) o) : new BigDecimal(o.toString());
	}

	/**
	 * This value as the given type. Precision 0 takes no length check and scale -1 keeps the
	 * value's scale. A value the type cannot hold fails.
	 */
	public dtValue convert(int type, int precision, int scale) throws dbexcpException
	{
		Object v = m_Value, r;
		if (v == null)
			return make(type, precision, scale, null);
		try
		{
			switch (type)
			{
				case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
					BigDecimal d = v instanceof String ? new BigDecimal(((String) v).trim()) : v instanceof Boolean ? null : num(v);
					if (d == null)
						throw new dbexcpException(dbexcpConstants.dbexcpInvalidConversion, "" + v);
					// The fraction is cut toward zero (7.9 gives 7, -7.9 gives -7); longValueExact
					// throws ArithmeticException beyond the long range, which the catch reports as
					// an invalid conversion.
					long l = d.setScale(0, java.math.RoundingMode.DOWN).longValueExact();
					// The lower bound is -max-1: SMALLINT accepts -32768 to 32767, so 40000 fails.
					long max = type == Types.SMALLINT ? Short.MAX_VALUE : type == Types.INTEGER ? Integer.MAX_VALUE : Long.MAX_VALUE;
					if (l > max || l < -max - 1)
						throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, "" + v);
					r = l;
					break;
				case Types.DECIMAL: case Types.NUMERIC:
					BigDecimal bd = v instanceof String ? new BigDecimal(((String) v).trim()) : v instanceof Boolean ? null : num(v);
					if (bd == null)
						throw new dbexcpException(dbexcpConstants.dbexcpInvalidConversion, "" + v);
					// Scale rounds half up: 1.235 at scale 2 gives 1.24.
					if (scale >= 0)
						bd = bd.setScale(scale, java.math.RoundingMode.HALF_UP);
					// The precision minus the scale limits the integer digits. With precision 5
					// and scale 2, 1234.5 becomes 1234.50, whose precision 6 minus scale 2 gives 4
					// integer digits, more than 3, so it fails.
					if (precision > 0 && bd.precision() - bd.scale() > precision - Math.max(scale, 0))
						throw new dbexcpException(dbexcpConstants.dbexcpDENumericValueRange, "" + v);
					r = bd;
					break;
				case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
					if (v instanceof Boolean)
						throw new dbexcpException(dbexcpConstants.dbexcpInvalidConversion, "" + v);
					r = v instanceof String ? Double.valueOf(((String) v).trim()) : ((Number) v).doubleValue();
					break;
				case Types.BOOLEAN:
					if (v instanceof Boolean)
						r = v;
					else if (v instanceof String && (((String) v).trim().equalsIgnoreCase("true") || ((String) v).trim().equalsIgnoreCase("false")))
						r = Boolean.valueOf(((String) v).trim());
					else if (v instanceof Number)
						r = num(v).signum() != 0;
					else
						throw new dbexcpException(dbexcpConstants.dbexcpInvalidBooleanValue, "" + v);
					break;
				case Types.DATE:
					// A Timestamp first passes the java.util.Date branch and is then replaced by
					// its local date, dropping the time of day.
					r = v instanceof String ? Date.valueOf(((String) v).trim()) : v instanceof java.util.Date ? new Date(((java.util.Date) v).getTime()) : bad(v);
					if (v instanceof Timestamp)
						r = Date.valueOf(((Timestamp) v).toLocalDateTime().toLocalDate());
					break;
				case Types.TIME:
					r = v instanceof String ? Time.valueOf(((String) v).trim()) : v instanceof Timestamp ? Time.valueOf(((Timestamp) v).toLocalDateTime().toLocalTime())
						: v instanceof Time ? v : bad(v);
					break;
				case Types.TIMESTAMP:
					// ts accepts a date-only string of 10 characters as midnight.
					r = v instanceof String ? ts(((String) v).trim()) : v instanceof java.util.Date ? new Timestamp(((java.util.Date) v).getTime()) : bad(v);
					break;
				case Types.BLOB: case Types.BINARY: case Types.VARBINARY:
					r = v instanceof byte[] ? v : bad(v);
					break;
				default:
					String s = v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : v.toString();
					// A Double from a non-string type prints without exponent or trailing zeros:
					// 150.0 gives "150", not "150.0".
					if (v instanceof Double && !isString(m_Type))
						s = BigDecimal.valueOf((Double) v).stripTrailingZeros().toPlainString();
					// Text may be cut to the precision only when the cut part is blank: 'abc  '
					// into length 3 gives 'abc', while 'abcd' fails.
					if (precision > 0 && s.length() > precision)
					{
						if (s.substring(precision).trim().length() > 0)
							throw new dbexcpException(dbexcpConstants.dbexcpDEStringRightTruncation, s);
						s = s.substring(0, precision);
					}
					// CHAR is padded on the right with spaces to its full length.
					if (type == Types.CHAR && precision > 0)
						s = String.format("%-" + precision + "s", s);
					r = s;
			}
		}
		catch (NumberFormatException | ArithmeticException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidConversion, "" + v);
		}
		catch (IllegalArgumentException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpDEInvalidDatetimeFormat, "" + v);
		}
		// Byte results, such as BLOB or BINARY, longer than a nonzero precision fail.
		if (r instanceof byte[] && precision > 0 && ((byte[]) r).length > precision)
			throw new dbexcpException(dbexcpConstants.dbexcpDEDataRightTruncation, "" + ((byte[]) r).length);
		return make(type, precision, scale, r);
	}

	private static Object bad(Object v) throws dbexcpException
	{
		throw new dbexcpException(dbexcpConstants.dbexcpInvalidConversion, "" + v);
	}

	private static Timestamp ts(String s)
	{
		return s.length() == 10 ? Timestamp.valueOf(s + " 00:00:00") : Timestamp.valueOf(s);
	}

	/** The stored form of the value. */
	public byte[] toBytes()
	{
		// Long and Double take 8 big-endian bytes, Boolean 1 byte, and dates 12 bytes
		// (milliseconds then nanoseconds). A byte[] is stored as it is, and BigDecimal and strings
		// as UTF-8 text.
		Object v = m_Value;
		if (v instanceof Long)
			return ByteBuffer.allocate(8).putLong((Long) v).array();
		if (v instanceof Double)
			return ByteBuffer.allocate(8).putDouble((Double) v).array();
		if (v instanceof Boolean)
			return new byte[] { (byte) ((Boolean) v ? 1 : 0) };
		if (v instanceof java.util.Date)
		{
			ByteBuffer b = ByteBuffer.allocate(12).putLong(((java.util.Date) v).getTime());
			return b.putInt(v instanceof Timestamp ? ((Timestamp) v).getNanos() : 0).array();
		}
		if (v instanceof byte[])
			return (byte[]) v;
		return v.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The value of a column of the type from its stored form. */
	public static dtValue fromBytes(int type, int precision, int scale, byte[] b, int off, int len)
	{
		// Reverses toBytes by the column type: DECIMAL and NUMERIC parse their text, and types not
		// listed are read as UTF-8 strings.
		ByteBuffer bb = ByteBuffer.wrap(b, off, len);
		Object v;
		switch (type)
		{
			case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: v = bb.getLong(); break;
			case Types.REAL: case Types.FLOAT: case Types.DOUBLE: v = bb.getDouble(); break;
			case Types.BOOLEAN: v = b[off] != 0; break;
			case Types.DATE: v = new Date(bb.getLong()); break;
			case Types.TIME: v = new Time(bb.getLong()); break;
			// The nanoseconds are set after construction, which restores fractional seconds that
			// the milliseconds alone would lose.
			case Types.TIMESTAMP: Timestamp t = new Timestamp(bb.getLong()); t.setNanos(bb.getInt()); v = t; break;
			// BLOB and binary values are copied out, so the result does not share the page's
			// buffer.
			case Types.BLOB: case Types.BINARY: case Types.VARBINARY: v = java.util.Arrays.copyOfRange(b, off, off + len); break;
			default:
				String s = new String(b, off, len, StandardCharsets.UTF_8);
				v = type == Types.DECIMAL || type == Types.NUMERIC ? new BigDecimal(s) : s;
		}
		return make(type, precision, scale, v);
	}

	public InputStream getInputStream() throws dbexcpException
	{
		// A held stream is returned as it is and a Reader is wrapped as bytes; any other value is
		// serialized by toBytes.
		return m_Value instanceof InputStream ? (InputStream) m_Value
			: m_Value instanceof java.io.Reader ? new com.taldevex.util.utilInputStreamFromReader((java.io.Reader) m_Value) : new ByteArrayInputStream(toBytes());
	}

	public bufferRange getBufferRange() throws dbexcpException
	{
		// SQL NULL gets the shared null range instead of calling toBytes.
		return m_Value == null ? bufferRange.getNullBufferRange() : new bufferRange(toBytes());
	}

	public int getPrecision()
	{
		return m_Precision;
	}

	public int getScale()
	{
		return m_Scale;
	}

	public int getSQLType()
	{
		return m_Type;
	}

	/** 7 when the value is read through its stream (a LOB), else the SQL type. */
	public int getBaseType()
	{
		// BLOB and both CLOB codes report 7.
		return m_Type == Types.BLOB || m_Type == CLOB || m_Type == Types.CLOB ? 7 : m_Type;
	}

	public void setDataFitInPage(boolean fits)
	{
		m_FitInPage = fits;
	}

	public String toString()
	{
		return String.valueOf(m_Value);
	}
}
