package com.taldevex.exp;

import com.taldevex.def.defColumnName;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refColumn;

public class expColumn
{
	public expColumn(defColumnName columnName)
	{
		throw new UnsupportedOperationException("GAP-TODO expColumn.expColumn");
	}

	public parseToken getColumnName()
	{
		throw new UnsupportedOperationException("GAP-TODO expColumn.getColumnName");
	}

	public int getSQLDataType()
	{
		throw new UnsupportedOperationException("GAP-TODO expColumn.getSQLDataType");
	}

	public refColumn getColumnRef()
	{
		throw new UnsupportedOperationException("GAP-TODO expColumn.getColumnRef");
	}
}
