package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

public class btreeKey
{
	public int getIntElement(int index)
	{
		throw new UnsupportedOperationException("GAP-TODO btreeKey.getIntElement");
	}

	public bufferRange getData()
	{
		throw new UnsupportedOperationException("GAP-TODO btreeKey.getData");
	}

	public void addIntElement(int value) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO btreeKey.addIntElement");
	}
}
