package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.lob.lobAccess;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.ref.refTable;

/**
 * column = value in an INSERT or UPDATE: the value is the source's expression at a position on
 * the current row (or another expression, such as the column's DEFAULT), made the column's type.
 */
public class expAssign
{
	private final expColumn m_Target;
	private final qexpInterface m_Source;
	private final int m_Position;
	private final expInterface m_Expression;
	private dtValue m_Data;
	private bufferRange m_Buffer;

	public expAssign(expColumn target, qexpInterface source, int position, expInterface expression)
	{
		m_Target = target;
		m_Source = source;
		m_Position = position;
		m_Expression = expression;
	}

	public void evaluate() throws dbexcpException
	{
		dtValue v = (dtValue) (m_Source != null ? m_Source.getExpressionAt(m_Position) : m_Expression).getData();
		defColumn c = m_Target.getColumnRef().getRefDefColumn();
		m_Data = v.isNull() || !isLob(c) ? v.convert(c.getColumnType(), c.getColumnLength(), c.getColumnScale()) : v;
		m_Buffer = store(m_Target.getColumnRef().getRefTable(), c, m_Data);
	}

	static boolean isLob(defColumn c)
	{
		return c.getColumnType() == java.sql.Types.BLOB || c.getColumnType() == dtValue.CLOB;
	}

	/**
	 * The stored form of a column's value (NULL refused for a NOT NULL column): a LOB goes through
	 * lobAccess, inline when it fits the table's page, else in a chain of LOB pages (indirect).
	 */
	public static bufferRange store(refTable t, defColumn c, dtValue v) throws dbexcpException
	{
		if (v.isNull() && !c.isColumnNullable())
			throw new dbexcpException(dbexcpConstants.dbexcpDENullValueNotAllowed, c.getName());
		if (v.isNull() || !isLob(c))
			return v.getBufferRange();
		lobAccess a = new lobAccess();
		a.createLob(t, dtValue.make(c.getColumnType(), c.getColumnLength(), 0, null), v);
		return a.getBufferRange();
	}

	public expInterface getTargetOperand()
	{
		return m_Target;
	}

	public bufferRange getResultBuffer()
	{
		return m_Buffer;
	}

	public int getColumnId()
	{
		return m_Target.getColumnRef().getRefDefColumn().getColumnId();
	}

	/** The value goes into the row itself (no index-only field). */
	public boolean getIndexToDataFlag()
	{
		return false;
	}

	public dtInterface getData() throws dbexcpException
	{
		return m_Data;
	}
}
