package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.exp.expOperator;
import java.sql.Types;

/** AND of two operands, in three-valued logic. */
public class bexpAnd extends expOperator implements bexpInterface
{
	public int getSQLDataType()
	{
		return Types.BOOLEAN;
	}

	public bexpInterface not()
	{
		bexpOr or = new bexpOr();
		or.addOperand(((bexpInterface) getOperand(0)).not());
		or.addOperand(((bexpInterface) getOperand(1)).not());
		return or;
	}

	public dtInterface getData() throws dbexcpException
	{
		return combine(this, false);
	}

	/** AND (stop at false) or OR (stop at true) of the operands; NULL when one is unknown. */
	static dtInterface combine(expOperator e, boolean stopAt) throws dbexcpException
	{
		boolean unknown = false;
		for (int i = 0; i < e.getOperandCount(); i++)
		{
			Boolean b = (Boolean) ((dtValue) e.getOperand(i).getData()).getValue();
			if (b == null)
				unknown = true;
			else if (b == stopAt)
				return bexpPredicate.bool(stopAt);
		}
		return bexpPredicate.bool(unknown ? null : !stopAt);
	}
}
