/*
 * Reads and writes rows of the users catalog: a name, a password and an admin flag stored as 1 or
 * 0. find selects by user name and returns the first row, and isAdmin builds on find.
 */
package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import java.sql.Types;

/** A row of the users catalog, system table 3 (USERNAME, PASSWORD). */
public class syscatUsers extends syscatBase
{
	static final defTable m_Table = define(3, "SYSUSERS", "USERNAME", Types.VARCHAR, "PASSWORD", Types.VARCHAR, "ISADMIN", Types.INTEGER);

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

	public void putAdmin(boolean admin)
	{
		m_Values[2] = admin ? 1 : 0;
	}

	/** The user's row, or null. */
	public static syscatUsers find(String name) throws dbexcpException
	{
		com.taldevex.collxn.collxnVector v = new syscatUsers().selectRowArray(name);
		// An empty selection gives null rather than an exception.
		return v.size() == 0 ? null : (syscatUsers) v.elementAt(0);
	}

	/** Whether the user administers the database (its creator). */
	public static boolean isAdmin(String name) throws dbexcpException
	{
		syscatUsers u = find(name);
		// An unknown user is not an administrator; a known user is one only when ISADMIN holds 1,
		// as putAdmin(true) writes.
		return u != null && u.getInt(2) == 1;
	}
}
