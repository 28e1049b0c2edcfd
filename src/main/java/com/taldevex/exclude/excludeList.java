package com.taldevex.exclude;

/**
 * The classes and features a restricted edition leaves out. The shipped list is empty, so nothing
 * is excluded.
 */
public class excludeList
{
	private static final excludeList m_List = new excludeList();

	private final java.util.Set<String> m_Excluded = new java.util.HashSet<String>();

	public static excludeList getExcludeList()
	{
		return m_List;
	}

	public boolean isClassExcluded(String className)
	{
		return m_Excluded.contains(className);
	}

	/** Marks (or unmarks) a class or feature as left out; for tests only, no setting reaches it. */
	void mark(String className, boolean excluded)
	{
		if (excluded)
			m_Excluded.add(className);
		else
			m_Excluded.remove(className);
	}
}
