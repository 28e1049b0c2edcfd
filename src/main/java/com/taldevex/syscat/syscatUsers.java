package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import java.sql.Types;

/** A row of the users catalog, system table 3 (USERNAME, PASSWORD). */
public class syscatUsers extends syscatBase
{
	static final defTable m_Table = define(3, "SYSUSERS", "USERNAME", Types.VARCHAR, "PASSWORD", Types.VARCHAR);

	public syscatUsers() throws dbexcpException
	{
		super(m_Table);
	}

	protected syscatBase newRow() throws dbexcpException
	{
		return new syscatUsers();
	}

	public void putUserName(String name)
	{
		m_Values[0] = name;
	}

	public void putPassword(String password)
	{
		m_Values[1] = password;
	}

	public String getPassword()
	{
		return (String) m_Values[1];
	}
}
