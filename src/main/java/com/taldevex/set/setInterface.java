/*
 * Contract for row sources: rows returns an enumerator over them.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public interface setInterface
{
	public collxnIEnumerator rows() throws dbexcpException;
}
