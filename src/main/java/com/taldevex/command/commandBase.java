package com.taldevex.command;

import com.taldevex.api.apiResultMetaData;
import com.taldevex.dbexcp.dbexcpException;
import java.util.Vector;

/** A compiled statement: run by execute(); leaves an update count or result rows. */
public abstract class commandBase
{
	private int m_RowsAffected = -1;
	private com.taldevex.session.sessionSession m_Session;

	/** The session the statement runs in. */
	public com.taldevex.session.sessionSession getSession()
	{
		return m_Session;
	}

	public void setSession(com.taldevex.session.sessionSession session)
	{
		m_Session = session;
	}

	public abstract void execute() throws dbexcpException;

	public abstract int getCommandId();

	public void setRowsAffected(int rows)
	{
		m_RowsAffected = rows;
	}

	/** The update count, or -1 when the statement returns rows. */
	public int getRowsAffected()
	{
		return m_RowsAffected;
	}

	public void incrementRowsAffected()
	{
		m_RowsAffected++;
	}

	/** The result rows (each an Object[] of Java values, null for NULL), or null. */
	public Vector<Object[]> getResultRows()
	{
		return null;
	}

	/** The identity values an INSERT generated, one row each, or null. */
	public Vector<Object[]> getGeneratedKeyRows()
	{
		return null;
	}

	/** The description of the generated key column, or null. */
	public apiResultMetaData[] getGeneratedKeyColumns()
	{
		return null;
	}

	/** The values of a CALL's ? markers after it ran (OUT and INOUT ones; null for IN), or null. */
	public Object[] getOutValues()
	{
		return null;
	}

	/** One entry per result column, or null. */
	public apiResultMetaData[] getResultColumns()
	{
		return null;
	}
}
