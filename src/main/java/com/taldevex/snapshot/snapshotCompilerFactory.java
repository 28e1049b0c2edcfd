package com.taldevex.snapshot;

import com.taldevex.parse.parseConstants;
import com.taldevex.select.selectCompilerFactory;

/** SNAPSHOT query: the query's rows as they stand, read without table locks. */
public class snapshotCompilerFactory extends selectCompilerFactory
{
	protected int prefix()
	{
		return parseConstants.SNAPSHOT;
	}
}
