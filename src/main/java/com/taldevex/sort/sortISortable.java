/*
 * Ordering contract whose compareTo may throw the engine's exception.
 */
package com.taldevex.sort;

import com.taldevex.dbexcp.dbexcpException;

public interface sortISortable
{
	public int compareTo(Object other) throws dbexcpException;
}
