package com.taldevex.command;

import com.taldevex.bexp.bexpEquals;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.def.defColumn;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expSubQuery;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.optmzr.optmzrDriver;
import com.taldevex.optmzr.optmzrPlanRoot;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.preopt.preoptDriver;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.qexp.qexpJoinCondition;
import com.taldevex.qexp.qexpOrderBy;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refCheckConstraint;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.ri.riConstants;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setJoin;
import com.taldevex.syscat.syscatPrivileges;
import com.taldevex.syscat.syscatTables;
import com.taldevex.set.setInterface;
import com.taldevex.view.viewComposer;

/**
 * Compile-time work of DML and queries: resolves names against the tables in scope, checks
 * privileges, expands *, finds implied predicates and the join order of each query block, and
 * sets up an INSERT's or UPDATE's assignments.
 */
public class commandDMLDQLDefiner
{
	protected compileContext m_Context;

	public void define(compileContext aContext) throws dbexcpException
	{
		m_Context = aContext;
		defineCheckPrivileges(aContext);
		defineAllColumns(aContext);
		setUpTableAccess();
	}

	protected void defineCheckPrivileges(compileContext aContext) throws dbexcpException
	{
	}

	protected void defineAllColumns(compileContext aContext) throws dbexcpException
	{
	}

	/** The session user must hold the privilege on the statement's target, and SELECT on each other table it names (15087). */
	protected void defineDMLDQLCheckPrivileges(String privilege) throws dbexcpException
	{
		collxnVector tables = m_Context.getDefArea().getTableRefVector();
		for (int i = 0; i < tables.size(); i++)
		{
			defTable d = ((refTable) tables.elementAt(i)).getTableDef();
			String p = i == 0 ? privilege : "SELECT";
			if (!syscatPrivileges.allowed(m_Context.getSession().getUser(), d.getSchemaName(), d.getTableName(), p, false))
				throw new dbexcpException(dbexcpConstants.dbexcpNotAuthorized, p + " " + d.getSchemaName() + "." + d.getTableName());
		}
	}

	/**
	 * Defines each query block and the ORDER BY (an item naming a select item, by position or
	 * name, becomes its position), then the implied predicates and each block's join order.
	 */
	public void defineQueryBlockUnion(compileContext aContext, qexpQueryTop queryTop) throws dbexcpException
	{
		m_Context = aContext;
		for (int i = 0; i < queryTop.getQueryBlockCount(); i++)
			defineQueryBlock(queryTop.getQueryBlock(i), new collxnVector());
		qexpOrderBy o = queryTop.getOrderBy();
		qexpQueryBlock first = queryTop.getQueryBlock(0);
		for (int i = 0; o != null && i < o.getOrderByExprs().size(); i++)
		{
			Object e = o.getOrderByExprs().elementAt(i);
			int pos = -1;
			if (e instanceof expLiteral)
				pos = ((Number) ((dtValue) ((expLiteral) e).getData()).getValue()).intValue() - 1;
			else
				for (int j = 0; j < first.getElementCount() && e instanceof expColumn; j++)
				{
					expInterface s = first.getExpressionAt(j);
					String name = s instanceof expBase && ((expBase) s).getCorrelationName() != null ? ((expBase) s).getCorrelationName().getStringValue()
						: s instanceof expColumn ? ((expColumn) s).getColumnName().getStringValue() : null;
					if (((expColumn) e).getColumnName().getStringValue().equals(name) && pos < 0)
						pos = j;
				}
			if (pos < 0 && queryTop.getQueryBlockCount() == 1 && !(e instanceof expLiteral))
				((expBase) e).define(scope(first, new collxnVector()));
			else if (pos < 0 || pos >= first.getElementCount())
				throw new dbexcpException(dbexcpConstants.dbexcpInvalidOrderByNumber, "" + (pos + 1));
			else
			{
				o.getOrderByExprs().removeElementAt(i);
				o.getOrderByExprs().insertElementAt(pos, i);
			}
		}
		new preoptDriver().optimize(() -> queryTop);
		for (int i = 0; i < queryTop.getQueryBlockCount(); i++)
			optimize(queryTop.getQueryBlock(i));
	}

	private static collxnVector scope(qexpQueryBlock qb, collxnVector outer)
	{
		collxnVector v = new collxnVector();
		v.addElements(qb.getTableVector());
		v.addElement(null);
		v.addElements(outer);
		return v;
	}

	/**
	 * Resolves a block's names, innermost tables first: select list (after * is expanded), join
	 * conditions (NATURAL and USING become equalities; an inner join's condition joins the WHERE
	 * terms, an outer join's inner table is null-instantiated), WHERE, grouping and HAVING; then its
	 * subqueries, with this block's tables as their outer scope. Aggregates without GROUP BY group
	 * all rows.
	 */
	protected void defineQueryBlock(qexpQueryBlock qb, collxnVector outer) throws dbexcpException
	{
		expandAsterisks(qb);
		collxnVector tables = scope(qb, outer);
		for (int i = 0; i < qb.getElementCount(); i++)
			((expBase) qb.getExpressionAt(i)).define(tables);
		for (int j = 0; j < qb.getJoinConditions().size(); j++)
		{
			qexpJoinCondition jc = (qexpJoinCondition) qb.getJoinConditions().elementAt(j);
			refTable right = jc.getRightTable();
			collxnVector cols = right.getTableDef().getColumnDefVector();
			for (int c = 0; c < cols.size(); c++)
			{
				defColumn rc = (defColumn) cols.elementAt(c);
				boolean using = jc.isNaturalJoin();
				for (int u = 0; jc.getUsingJoinColumns() != null && u < jc.getUsingJoinColumns().size(); u++)
					using |= ((expColumn) jc.getUsingJoinColumns().elementAt(u)).getColumnName().getStringValue().equals(rc.getName());
				expColumn lc = null;
				for (int l = 0; using && l < jc.getLeftTables().size(); l++)
				{
					refTable lt = (refTable) jc.getLeftTables().elementAt(l);
					if (lt.getTableDef().findColumn(rc.getName()) == null)
						continue;
					if (lc != null)
						throw new dbexcpException(dbexcpConstants.dbexcpAmbiguousUsingJoinColumn, rc.getName());
					lc = new expColumn(lt, lt.getTableDef().findColumn(rc.getName()));
				}
				if (lc != null)
				{
					bexpEquals eq = new bexpEquals();
					eq.addOperand(lc);
					eq.addOperand(new expColumn(right, rc));
					jc.addExpression(eq);
				}
				else if (using && !jc.isNaturalJoin())
					throw new dbexcpException(dbexcpConstants.dbexcpInvalidJoinColumnReference, rc.getName());
			}
			for (com.taldevex.collxn.collxnIEnumerator e = jc.elements(); e.hasMoreElements(); )
			{
				expBase t = (expBase) e.nextElement();
				t.define(tables);
				if (jc.getJoinType() == 0)
					qb.getWhereClause().addBooleanExpression(t);
			}
			if (jc.getJoinType() == 2 && jc.getLeftTables().size() != 1)
				throw new dbexcpException(dbexcpConstants.dbexcpInvalidRightJoin, right.getCorrelationName());
			if (jc.getJoinType() > 0)
				(jc.getJoinType() == 1 ? right : (refTable) jc.getLeftTables().elementAt(0)).setNullInstantiated(true);
		}
		for (com.taldevex.collxn.collxnIEnumerator e = qb.getWhereClause().elements(); e.hasMoreElements(); )
			((expBase) e.nextElement()).define(tables);
		qexpGroupBy gb = qb.getGroupBy();
		collxnVector aggs = new collxnVector();
		for (int i = 0; i < qb.getElementCount(); i++)
			findAggregates(qb.getExpressionAt(i), aggs);
		if (gb != null && gb.getHavingClause() != null)
			for (com.taldevex.collxn.collxnIEnumerator e = gb.getHavingClause().elements(); e.hasMoreElements(); )
			{
				expBase h = (expBase) e.nextElement();
				h.define(tables);
				findAggregates(h, aggs);
			}
		if (gb == null && aggs.size() > 0)
		{
			qb.setGroupBy(gb = new qexpGroupBy(qb));
			gb.setGroupingExprs(new collxnVector());
		}
		if (gb != null)
		{
			for (int i = 0; i < gb.getGroupingExprs().size(); i++)
				((expBase) gb.getGroupingExprs().elementAt(i)).define(tables);
			gb.setGroupingAndAggLists(qb.getExpressionVector(), new collxnVector(), gb.getGroupingExprs(), aggs);
		}
		qb.syncCorrelationNames();
		for (int i = 0; i < qb.getSubQueryVector().size(); i++)
		{
			qexpQueryTop sub = (qexpQueryTop) qb.getSubQueryVector().elementAt(i);
			for (int b = 0; b < sub.getQueryBlockCount(); b++)
				defineQueryBlock(sub.getQueryBlock(b), tables);
		}
	}

	/** Adds the aggregates in an expression (not in its subqueries) to the vector. */
	private static void findAggregates(Object e, collxnVector aggs)
	{
		if (e instanceof expAggFunction)
			aggs.addElement(e);
		else if (e instanceof expOperator && !(e instanceof expSubQuery))
			for (int i = 0; i < ((expOperator) e).getOperandCount(); i++)
				findAggregates(((expOperator) e).getOperand(i), aggs);
	}

	/**
	 * The set of a block's rows: the join order the optimizer finds (or, when an index of the only
	 * table gives the grouping columns' order, that index's scan), then the grouping; likewise for
	 * its subqueries.
	 */
	protected static void optimize(qexpQueryBlock qb) throws dbexcpException
	{
		setInterface set = null;
		qexpGroupBy gb = qb.getGroupBy();
		if (gb != null && qb.getTableVector().size() == 1 && gb.getGroupingExprs().size() > 0)
		{
			refTable t = (refTable) qb.getTableVector().elementAt(0);
			for (int i = 0; i < t.getTableDef().getIndexes().size() && set == null; i++)
			{
				defIndex x = (defIndex) t.getTableDef().getIndexes().elementAt(i);
				collxnVector agg = gb.indexKeysSatisfyAggDistincts(x);
				if (gb.indexKeysSatisfyGroupByCols(x) && (agg == null || agg.indexOf(Boolean.FALSE) < 0))
				{
					gb.setSortNotNeeded(true);
					set = new setJoin(new optmzrPlanRoot().generateSet(), new setIndexScan(x, t, new collxnVector()), qb.getWhereClause());
				}
			}
		}
		if (set == null)
			set = new optmzrDriver(qb).optimize();
		qb.setSet(gb == null ? set : gb.generateSet(set));
		for (int i = 0; i < qb.getSubQueryVector().size(); i++)
		{
			qexpQueryTop sub = (qexpQueryTop) qb.getSubQueryVector().elementAt(i);
			for (int b = 0; b < sub.getQueryBlockCount(); b++)
				optimize(sub.getQueryBlock(b));
		}
	}

	/** The target table's CHECK constraints and the foreign keys its new rows must meet go on the query tree. */
	protected void defineConstraints(compileContext aContext) throws dbexcpException
	{
		commandInsertUpdate cmd = (commandInsertUpdate) aContext.getCommand();
		qexpBase q = (qexpBase) cmd.getQueryExp();
		refTable t = cmd.getTable();
		collxnVector scope = new collxnVector(), cs = t.getTableDef().getConstraints();
		scope.addElement(t);
		for (int i = 0; i < cs.size(); i++)
		{
			defConstraint c = (defConstraint) cs.elementAt(i);
			if (c.getType().equals("C"))
			{
				commandWhere w = new commandWhere(true);
				w.setBooleanExp((bexpInterface) parseText(c.getCheck(), true));
				for (com.taldevex.collxn.collxnIEnumerator e = w.elements(); e.hasMoreElements(); )
					((expBase) e.nextElement()).define(scope);
				q.getCheckConstraints().addElement(new refCheckConstraint(w, c));
			}
		}
		loadTriggers(q, t.getTableDef(), cmd.getCommandId() == commandConstants.INSERT ? "I" : "U");
		cmd.setRIVerifySet(referentialActions(t, true, false));
		for (int i = 0; i < cmd.getRIVerifySet().size(); i++)
			q.getRIVerifyTables().addElement(((refReferentialAction) cmd.getRIVerifySet().elementAt(i)).getParentRefTable());
	}

	/** The table's triggers of the event (I, U or D) go on the query tree: BEFORE, AFTER each row, AFTER the statement. */
	public static void loadTriggers(qexpBase q, defTable d, String event) throws dbexcpException
	{
		for (com.taldevex.collxn.collxnIEnumerator e = syscatPrivileges.find(syscatPrivileges.TRIGGERS, d.getTableId(), null, null, null, event).elements(); e.hasMoreElements(); )
		{
			syscatPrivileges t = (syscatPrivileges) e.nextElement();
			(t.get(3).equals("B") ? q.getBTriggerConstraints() : t.get(5).equals("R") ? q.getARowTriggerConstraints() : q.getATableTriggerConstraints()).addElement(t);
		}
	}

	/** The rows (with their row ids) of a block over one table that meet its WHERE clause. */
	public static collxnVector matchingRows(qexpQueryBlock qb) throws dbexcpException
	{
		collxnVector v = new collxnVector();
		refTable t = (refTable) qb.getTableVector().elementAt(0);
		com.taldevex.collxn.collxnIEnumerator e = qb.getSet().rows();
		try
		{
			while (e.hasMoreElements())
			{
				e.nextElement();
				v.addElement(t.getCurrentRow());
			}
		}
		finally
		{
			e.releaseResources();
		}
		return v;
	}

	/** Fails with 85000 when a referential check of the table's current row finds (or misses) rows. */
	public static void verify(collxnVector actions) throws dbexcpException
	{
		for (int i = 0; i < actions.size(); i++)
		{
			refReferentialAction a = (refReferentialAction) actions.elementAt(i);
			setIndexScan scan = (setIndexScan) ((setJoin) a.getVerifySet()).getJoinSet();
			if (scan.isAnyNullSourceOperand())
				continue;
			com.taldevex.collxn.collxnIEnumerator e = a.getVerifySet().rows();
			boolean found = e.hasMoreElements();
			e.releaseResources();
			if (found != (a.getAction() == riConstants.RI_VERIFYEXISTS))
				throw new dbexcpException(dbexcpConstants.dbexcpRefIntegrityViolation, new Object[] { a.getParentRefTable().getSchemaName().getStringValue(), a.getParentRefTable().getTableName().getStringValue(),
					a.getChildRefTable().getSchemaName().getStringValue(), a.getChildRefTable().getTableName().getStringValue() });
		}
	}

	/**
	 * The referential checks of the current row of a table: as a child, a parent row must exist for
	 * each foreign key (VERIFYEXISTS, through the parent's unique index); as a parent, no child row
	 * may refer to it (VERIFYNOTEXISTS, through the foreign key's index).
	 */
	public static collxnVector referentialActions(refTable t, boolean asChild, boolean asParent) throws dbexcpException
	{
		collxnVector v = new collxnVector();
		defTable d = t.getTableDef();
		for (int side = 0; side < 2; side++)
		{
			collxnVector cs = side == 0 ? d.getConstraints() : d.getReferencingConstraints();
			for (int i = 0; i < cs.size() && (side == 0 ? asChild : asParent); i++)
			{
				defConstraint c = (defConstraint) cs.elementAt(i);
				if (!c.getType().equals("F"))
					continue;
				defTable other = syscatTables.getTableDef(side == 0 ? c.getRefTableId() : c.getTableId());
				refTable o = new refTable(other, null);
				int[] mine = side == 0 ? c.getColumns() : c.getRefColumns();
				collxnVector sources = new collxnVector();
				for (int id : mine)
					sources.addElement(new expColumn(t, d.getColDefOf(id)));
				defIndex x = side == 0 ? ctableCommand.uniqueIndex(other, c.getRefColumns()) : other.findIndex(c.getIndexName());
				setInterface verify = new setJoin(new optmzrPlanRoot().generateSet(), new setIndexScan(x, o, sources), new commandWhere());
				v.addElement(side == 0 ? new refReferentialAction(riConstants.RI_VERIFYEXISTS, verify, o, t) : new refReferentialAction(riConstants.RI_VERIFYNOTEXISTS, verify, t, o));
			}
		}
		return v;
	}

	/** Replaces each * (or t.*) of the select list by the columns of the tables it covers. */
	protected void expandAsterisks(qexpQueryBlock queryBlock) throws dbexcpException
	{
		collxnVector v = queryBlock.getExpressionVector();
		for (int i = 0; i < v.size(); i++)
		{
			if (!(v.elementAt(i) instanceof expColumn) || !((expColumn) v.elementAt(i)).getColumnName().getStringValue().equals("*"))
				continue;
			expColumn star = (expColumn) v.elementAt(i);
			String q = star.getQualifier() == null ? null : star.getQualifier().getStringValue();
			v.removeElementAt(i);
			queryBlock.removeExpressionString(i);
			int at = i;
			for (int t = 0; t < queryBlock.getTableVector().size(); t++)
			{
				refTable table = (refTable) queryBlock.getTableVector().elementAt(t);
				if (!table.isNamed(q))
					continue;
				collxnVector cols = table.getTableDef().getColumnDefVector();
				for (int c = 0; c < cols.size(); c++, at++)
				{
					defColumn d = (defColumn) cols.elementAt(c);
					v.insertElementAt(new expColumn(table, d), at);
					queryBlock.addExpressionString(d.getName(), at);
					if (at > i)
						queryBlock.addCorrelationName(null, at);
				}
			}
			if (at == i)
				throw new dbexcpException(dbexcpConstants.dbexcpInvalidTable, q == null ? "*" : q);
			i = at - 1;
		}
	}

	/** An INSERT's or UPDATE's assignments: each listed column takes its value, the others their DEFAULT (or NULL). */
	protected void setUpTableAccess() throws dbexcpException
	{
		commandInsertUpdate cmd = (commandInsertUpdate) m_Context.getCommand();
		if (cmd.getTable().isTempTable())
			return;
		collxnVector cols = cmd.getColumnList(), tables = new collxnVector();
		tables.addElement(cmd.getTable());
		for (int i = 0; i < cols.size(); i++)
			((expColumn) cols.elementAt(i)).define(tables);
		int provided = cmd.getListedColumnCount();
		if (provided == 0 && cols.size() > 0)
			provided = cols.size() - (((expColumn) cols.elementAt(cols.size() - 1)).getColumnRef().getRefDefColumn().isIdentity() ? 1 : 0);
		cmd.getAssignList().removeAllElements();
		for (int i = 0; i < cols.size(); i++)
		{
			expColumn c = (expColumn) cols.elementAt(i);
			defColumn d = c.getColumnRef().getRefDefColumn();
			if (cols.indexOf(c) != i)
				throw new dbexcpException(dbexcpConstants.dbexcpDuplicateColumn, d.getName());
			refTable t = cmd.getTable();
			expInterface e = i < provided ? null : d.isIdentity() ? new expBase()
			{
				public dtInterface getData() throws dbexcpException
				{
					return t.getTableAccess().nextIdentityValue();
				}
			} : d.getDefault() == null ? new expLiteral(dtValue.make(d.getColumnType(), 0, 0, null)) : parseText(d.getDefault(), false);
			cmd.getAssignList().addElement(new expAssign(c, e == null ? cmd.getValues() : null, i, e));
		}
	}

	/** A value expression (a column's DEFAULT) or a search condition (a CHECK), parsed from its SQL text. */
	protected expInterface parseText(String text, boolean condition) throws dbexcpException
	{
		compileContext dc = new compileContext(m_Context.getSession(), text, parseTokenizer.tokenize(text), null);
		var p = new parseDMLDQL()
		{
			expInterface run() throws dbexcpException
			{
				begin(dc);
				return condition ? parseBoolExp() : parseExpression();
			}
		};
		return p.run();
	}

	/** The composer of an INSERT through an updatable view; none for a base table. */
	protected viewComposer getViewComposer()
	{
		return null;
	}
}
