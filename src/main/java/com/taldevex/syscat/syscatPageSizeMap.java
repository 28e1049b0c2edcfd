/*
 * Reads and writes rows of the page-size map, which pairs a page-size id with a page size and a
 * highest file id. The getters and putters share slots 0, 1 and 2 in that order.
 */
package com.taldevex.syscat;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import java.sql.Types;

/** A row of the page-size map, system table 26 (PAGESIZEID, PAGESIZE, MAXFILEID). */
public class syscatPageSizeMap extends syscatBase
{
	static final defTable m_Table = define(26, "SYSPAGESIZEMAP", "PAGESIZEID", Types.INTEGER, "PAGESIZE", Types.INTEGER, "MAXFILEID", Types.INTEGER);

	public syscatPageSizeMap() throws dbexcpException
	{
		super(m_Table);
	}

	protected syscatBase newRow() throws dbexcpException
	{
		return new syscatPageSizeMap();
	}

	public collxnVector selectRowArray(int key) throws dbexcpException
	{
		// The cast to Object picks the inherited overload; without it, this call would resolve to
		// this same method and recurse.
		return selectRowArray((Object) key);
	}

	public int getPageSize()
	{
		return getInt(1);
	}

	public int getPageSizeId()
	{
		return getInt(0);
	}

	public int getMaxFileId()
	{
		return getInt(2);
	}

	public void putPageSize(int pageSize)
	{
		m_Values[1] = pageSize;
	}

	public void putPageSizeId(int pageSizeId)
	{
		m_Values[0] = pageSizeId;
	}

	public void putMaxFileId(int maxFileId)
	{
		m_Values[2] = maxFileId;
	}
}
