package com.taldevex.ref;

import com.taldevex.command.commandWhere;
import com.taldevex.def.defConstraint;

/** A CHECK constraint bound to a statement's target table: its condition on the row being stored. */
public class refCheckConstraint
{
	private final commandWhere m_Condition;
	private final defConstraint m_Constraint;

	public refCheckConstraint(commandWhere condition, defConstraint constraint)
	{
		m_Condition = condition;
		m_Constraint = constraint;
	}

	public commandWhere getSearchCondition()
	{
		return m_Condition;
	}

	public defConstraint getRefDefConstraint()
	{
		return m_Constraint;
	}
}
