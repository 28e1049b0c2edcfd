package com.taldevex.syscat;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class syscatPageSizeMap
{
	public syscatPageSizeMap() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.syscatPageSizeMap");
	}

	public collxnVector selectRowArray(int key) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.selectRowArray");
	}

	public int getPageSize()
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.getPageSize");
	}

	public int getPageSizeId()
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.getPageSizeId");
	}

	public int getMaxFileId()
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.getMaxFileId");
	}

	public void putPageSize(int pageSize)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.putPageSize");
	}

	public void putPageSizeId(int pageSizeId)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.putPageSizeId");
	}

	public void putMaxFileId(int maxFileId)
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.putMaxFileId");
	}

	public void insertRow() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.insertRow");
	}

	public void updateRow() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO syscatPageSizeMap.updateRow");
	}
}
