/*
 * The contract for an SQL value the engine stores and compares: ordering, reading as a stream or
 * byte range, precision, the SQL type and the base type, and a flag for whether its data fits on a
 * page.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import java.io.InputStream;

public interface dtInterface
{
	public int compareTo(dtInterface other) throws dbexcpException;

	public InputStream getInputStream() throws dbexcpException;

	public bufferRange getBufferRange() throws dbexcpException;

	public int getPrecision();

	public int getSQLType();

	/**
	 * May differ from getSQLType: dtValue returns 7 for its LOB types.
	 */
	public int getBaseType();

	public void setDataFitInPage(boolean fits);
}
