package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

public class tableRow
{
	public void addField(int columnId, bufferRange value, boolean indexToDataFlag) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tableRow.addField");
	}
}
