package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.dbexcp.dbexcpException;

public class tcheckAssignment
{
	public void tcheckInsertUpdate(int rowNumber, commandInsertUpdate command, collxnIEnumerator targetColumns, collxnIEnumerator values) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO tcheckAssignment.tcheckInsertUpdate");
	}
}
