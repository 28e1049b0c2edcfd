package com.taldevex.btree;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class btreeIndex
{
	public btreeIndex(int btreePageId)
	{
		throw new UnsupportedOperationException("GAP-TODO btreeIndex.btreeIndex");
	}

	public void insertKey(btreeKey key) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO btreeIndex.insertKey");
	}

	public collxnIEnumerator elements(btreeKey startKey) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO btreeIndex.elements");
	}
}
