package com.taldevex.compile;

import com.taldevex.command.commandBase;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.def.defTable;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionSession;
import com.taldevex.syscat.syscatTables;
import com.taldevex.view.viewComposer;
import java.util.Vector;

/** What a statement is compiled with: its tokens and marker values, the session, the command, the definition area. */
public class compileContext
{
	private final sessionSession m_Session;
	private final String m_Sql;
	private final Vector<parseToken> m_Tokens;
	private final Object[] m_Params;
	private commandBase m_Command;
	private final defArea m_DefArea = new defArea();
	private qexpQueryBlock m_QueryBlock;
	private boolean m_GeneratedKeys;

	public compileContext(sessionSession session, String sql, Vector<parseToken> tokens, Object[] params)
	{
		m_Sql = sql;
		m_Session = session;
		m_Tokens = tokens;
		m_Params = params;
	}

	/** Whether the identity values an INSERT generates are to be kept. */
	public boolean getGeneratedKeys()
	{
		return m_GeneratedKeys;
	}

	public void setGeneratedKeys(boolean keep)
	{
		m_GeneratedKeys = keep;
	}

	public sessionSession getSession()
	{
		return m_Session;
	}

	/** The statement text from one token to another (both included). */
	public String getText(parseToken from, parseToken to)
	{
		return m_Sql.substring(from.getStart(), to.getEnd());
	}

	public Vector<parseToken> getTokens()
	{
		return m_Tokens;
	}

	/** The value of the index-th ? marker (from 0). */
	public Object getParam(int index) throws dbexcpException
	{
		if (m_Params == null || index >= m_Params.length)
			throw new dbexcpException(dbexcpConstants.dbexcpMarkerMismatch, "" + (index + 1));
		return m_Params[index];
	}

	public Object getCommand()
	{
		return m_Command;
	}

	public void setCommand(commandBase command)
	{
		m_Command = command;
	}

	public defArea getDefArea()
	{
		return m_DefArea;
	}

	public qexpQueryBlock getCurrentQueryBlock()
	{
		return m_QueryBlock;
	}

	public void setCurrentQueryBlock(qexpQueryBlock block)
	{
		m_QueryBlock = block;
	}

	/** The schema a name without one belongs to. */
	public String getSchema()
	{
		return m_Session.getSchema();
	}

	/** A reference to an existing table or view; 15009 when there is none. */
	public refTable resolveTable(String schema, String name, String correlation) throws dbexcpException
	{
		schema = schema == null ? getSchema() : schema;
		defTable d = syscatTables.getTableDef(schema, name);
		refTable v = d == null ? viewComposer.viewRef(this, schema, name, correlation) : null;
		if (d == null && v == null)
			throw new dbexcpException(dbexcpConstants.dbexcpTableNotFound, schema + "." + name);
		return v != null ? v : new refTable(d, correlation);
	}
}
