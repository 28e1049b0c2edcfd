package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.parse.parseToken;

/** Base of expression nodes: the correlation name (column alias) and the static SQL type. */
public abstract class expBase implements expInterface
{
	protected parseToken m_CorrelationName;
	protected boolean m_Evaluate = true;

	public abstract dtInterface getData() throws dbexcpException;

	public void setEvaluate(boolean evaluate)
	{
		m_Evaluate = evaluate;
	}

	public void setCorrelationName(parseToken name)
	{
		m_CorrelationName = name;
	}

	public parseToken getCorrelationName()
	{
		return m_CorrelationName;
	}

	/** The type of the values the node gives (java.sql.Types). */
	public int getSQLDataType()
	{
		return java.sql.Types.VARCHAR;
	}

	public int getPrecision()
	{
		return 0;
	}

	public int getScale()
	{
		return 0;
	}

	/** Adds the tables whose columns the expression reads to the vector. */
	public void collectTables(collxnVector tables)
	{
	}

	/** Resolves column references against the tables in scope (innermost first). */
	public void define(collxnVector tables) throws dbexcpException
	{
	}
}
