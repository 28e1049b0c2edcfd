/*
 * Declares a single method, synchronizeDataBlock, which takes an int flag and may throw
 * dbexcpException.
 */
package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpException;

public interface bufferIStructure
{
	public void synchronizeDataBlock(int flag) throws dbexcpException;
}
