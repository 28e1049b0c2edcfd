package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtValue;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;

/** An index entry: SQL values compared in order (NULL lowest), then a data part such as a row id. */
public class btreeKey
{
	private final ArrayList<dtValue> m_Elements = new ArrayList<dtValue>();
	private byte[] m_Data = new byte[0];
	/** The child page of an entry of an internal node. */
	int m_Child;

	public void addElement(dtValue value)
	{
		m_Elements.add(value);
	}

	public void addIntElement(int value) throws dbexcpException
	{
		addElement(dtValue.make(Types.INTEGER, 10, 0, (long) value));
	}

	public dtValue getElement(int index)
	{
		return m_Elements.get(index);
	}

	public int getIntElement(int index)
	{
		return ((Number) getElement(index).getValue()).intValue();
	}

	public int getElementCount()
	{
		return m_Elements.size();
	}

	public void setData(bufferRange data)
	{
		m_Data = Arrays.copyOfRange(data.getDataBlock(), data.getOffset(), data.getOffset() + data.getLength());
	}

	/** The data part; when none was set, the int elements after the first (as a lob index entry reads its page id). */
	public bufferRange getData()
	{
		int n = m_Elements.size();
		if (m_Data.length > 0 || n < 2)
			return new bufferRange(m_Data);
		ByteBuffer b = ByteBuffer.allocate(4 * n - 4);
		for (int i = 1; i < n; i++)
			b.putInt(getElement(i).getValue() instanceof Number ? getIntElement(i) : 0);
		return new bufferRange(b.array());
	}

	/** Compares the elements over the shorter list, so a shorter key acts as a prefix. */
	public int compareTo(btreeKey other)
	{
		try
		{
			for (int i = 0, c; i < Math.min(getElementCount(), other.getElementCount()); i++)
				if ((c = getElement(i).compareTo(other.getElement(i))) != 0)
					return c;
			return 0;
		}
		catch (dbexcpException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/** The elements, then the data bytes. */
	int compareFull(btreeKey other)
	{
		int c = compareTo(other);
		return c != 0 ? c : Arrays.compareUnsigned(m_Data, other.m_Data);
	}

	/** The stored form: child, element count, per element type, null flag and bytes, then the data. */
	byte[] toBytes()
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		try
		{
			o.writeInt(m_Child);
			o.writeShort(getElementCount());
			for (dtValue v : m_Elements)
			{
				o.writeShort(v.getSQLType());
				o.writeBoolean(v.isNull());
				if (!v.isNull())
				{
					o.writeShort(v.toBytes().length);
					o.write(v.toBytes());
				}
			}
			o.writeShort(m_Data.length);
			o.write(m_Data);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}

	static btreeKey read(ByteBuffer in)
	{
		btreeKey k = new btreeKey();
		k.m_Child = in.getInt();
		for (int n = in.getShort(); n > 0; n--)
		{
			int t = in.getShort();
			byte[] b = in.get() != 0 ? null : new byte[in.getShort() & 0xFFFF];
			if (b != null)
				in.get(b);
			k.addElement(b == null ? dtValue.make(t, 0, 0, null) : dtValue.fromBytes(t, 0, 0, b, 0, b.length));
		}
		in.get(k.m_Data = new byte[in.getShort() & 0xFFFF]);
		return k;
	}
}
