package com.taldevex.view;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandBase;
import com.taldevex.command.commandDMLDQLDefiner;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defTable;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.syscat.syscatPrivileges;

/**
 * Views: a reference to a view is a table whose rows its query gives (kept as SQL text, compiled
 * where it is used). An INSERT into a view of one table with all its columns is composed into an
 * INSERT into that table (15068 for any other view).
 */
public class viewComposer
{
	private final refTable m_View;
	private final compileContext m_Context;

	public viewComposer(refTable view, compileContext context)
	{
		m_View = view;
		m_Context = context;
	}

	/** The reference to the view of that name, compiled, or null when there is none. */
	public static refTable viewRef(compileContext context, String schema, String name, String correlation) throws dbexcpException
	{
		collxnVector v = syscatPrivileges.find(syscatPrivileges.VIEWS, schema, name);
		if (v.size() == 0)
			return null;
		syscatPrivileges r = (syscatPrivileges) v.elementAt(0);
		String text = (String) r.get(3), cols = (String) r.get(2);
		compileContext vc = new compileContext(context.getSession(), text, parseTokenizer.tokenize(text), null);
		qexpQueryTop[] top = new qexpQueryTop[1];
		new parseDMLDQL()
		{
			{
				begin(vc);
				top[0] = parseQueryExpression();
			}
		};
		new commandDMLDQLDefiner().defineQueryBlockUnion(vc, top[0]);
		qexpQueryBlock b = top[0].getQueryBlock(0);
		String[] names = cols == null ? null : cols.split(",");
		if (names != null && names.length != b.getElementCount())
			throw new dbexcpException(dbexcpConstants.dbexcpNumViewColsMismatch, name);
		defTable d = new defTable(-1, schema, name, 0, 0);
		for (int i = 0; i < b.getElementCount(); i++)
		{
			expBase e = (expBase) b.getExpressionAt(i);
			String n = names != null ? names[i] : e.getCorrelationName() != null ? e.getCorrelationName().getStringValue()
				: e instanceof expColumn ? ((expColumn) e).getColumnName().getStringValue() : "COL" + (i + 1);
			d.addColumn(new defColumn(i, n, i, e.getSQLDataType(), e.getPrecision(), e.getScale(), true, false, null));
		}
		return new refTable(d, correlation, top[0]);
	}

	/** The views an INSERT goes through: this one when it can be composed. */
	public collxnVector getComposableViewRefs()
	{
		collxnVector v = new collxnVector();
		v.addElement(m_View);
		return v;
	}

	/** Makes the INSERT's target the view's table and its column list that table's columns. */
	public void viewComposeInsert() throws dbexcpException
	{
		qexpQueryTop top = m_View.getViewQuery();
		qexpQueryBlock b = top.getQueryBlock(0);
		refTable base = top.getQueryBlockCount() == 1 && b.getTableVector().size() == 1 && b.getWhereClause().size() == 0 && b.getGroupBy() == null
			? (refTable) b.getTableVector().elementAt(0) : null;
		if (base == null || b.getElementCount() != base.getTableDef().getColumnDefVector().size())
			throw new dbexcpException(dbexcpConstants.dbexcpViewNotUpdateable, m_View.getTableName().getStringValue());
		commandInsertUpdate cmd = (commandInsertUpdate) m_Context.getCommand();
		collxnVector cols = m_Context.getDefArea().getColExpVector();
		for (int i = 0; i < cols.size(); i++)
		{
			int pos = m_View.getTableDef().findColumn(((expColumn) cols.elementAt(i)).getColumnName().getStringValue()).getPosition();
			if (!(b.getExpressionAt(pos) instanceof expColumn))
				throw new dbexcpException(dbexcpConstants.dbexcpViewNotUpdateable, m_View.getTableName().getStringValue());
			cols.removeElementAt(i);
			cols.insertElementAt(new expColumn(new defColumnName(null, ((expColumn) b.getExpressionAt(pos)).getColumnName())), i);
		}
		refTable t = new refTable(base.getTableDef(), null);
		cmd.setTable(t);
		m_Context.getDefArea().getTableRefVector().removeElementAt(0);
		m_Context.getDefArea().getTableRefVector().insertElementAt(t, 0);
	}
}
