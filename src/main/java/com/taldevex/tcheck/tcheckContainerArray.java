/*
 * Gives the type-check code an array of objects to check.
 */
package com.taldevex.tcheck;

public interface tcheckContainerArray
{
	public Object[] getTypeCheckArray();
}
