package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;

public class btreeCreate
{
	public btreeCreate()
	{
		throw new UnsupportedOperationException("GAP-TODO btreeCreate.btreeCreate");
	}

	public btreeCreate(int btreePageId)
	{
		throw new UnsupportedOperationException("GAP-TODO btreeCreate.btreeCreate");
	}

	public void create(int indexType, int keySize) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO btreeCreate.create");
	}

	public int getPageId()
	{
		throw new UnsupportedOperationException("GAP-TODO btreeCreate.getPageId");
	}

	public void drop() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO btreeCreate.drop");
	}
}
