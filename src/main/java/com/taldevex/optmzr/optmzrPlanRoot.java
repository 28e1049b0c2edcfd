package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.set.setInterface;

/** The start of every join order: no table, one row with nothing in it. */
public class optmzrPlanRoot extends optmzrTablePlan
{
	protected long computeCost()
	{
		return 0;
	}

	public long getOutputRows()
	{
		return 1;
	}

	public setInterface generateSet()
	{
		return new setInterface()
		{
			public collxnIEnumerator rows()
			{
				return new com.taldevex.collxn.collxnVector(1)
				{
					{
						addElement(Boolean.TRUE);
					}
				}.elements();
			}
		};
	}
}
