/*
 * A collection that reports its element count and walks its elements through an engine enumerator.
 */
package com.taldevex.collxn;

public interface collxnICollection
{
	public collxnIEnumerator elements();

	public int size();
}
