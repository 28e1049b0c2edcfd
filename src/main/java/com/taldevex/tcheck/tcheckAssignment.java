package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandInsertUpdate;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;

/** Checks a row of values against the target columns of an INSERT or UPDATE. */
public class tcheckAssignment
{
	/** A row must give one value for each target column the statement fills (1016 otherwise). */
	public void tcheckInsertUpdate(int rowNumber, commandInsertUpdate command, collxnIEnumerator targetColumns, collxnIEnumerator values) throws dbexcpException
	{
		int expected = command.getListedColumnCount(), given = 0;
		if (expected == 0)
			while (targetColumns.hasMoreElements())
				if (!((expColumn) targetColumns.nextElement()).getColumnRef().getRefDefColumn().isIdentity())
					expected++;
		for (; values.hasMoreElements(); given++)
			values.nextElement();
		if (given != expected)
			throw new dbexcpException(dbexcpConstants.dbexcpWMismatchInAssignmentTerms, "row " + rowNumber);
	}
}
