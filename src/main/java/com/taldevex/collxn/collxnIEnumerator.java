package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

/** Engine enumerator; releaseResources frees what a walk holds (pages, locks). */
public interface collxnIEnumerator
{
	public boolean hasMoreElements() throws dbexcpException;

	public Object nextElement() throws dbexcpException;

	public void releaseResources() throws dbexcpException;
}
