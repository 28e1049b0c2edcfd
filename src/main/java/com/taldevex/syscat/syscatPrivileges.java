package com.taldevex.syscat;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defTable;
import java.sql.Types;

/**
 * A row of the privileges catalog, system table 9: GRANTEE (user, role or PUBLIC) holds PRIVILEGE
 * (SELECT, INSERT, UPDATE, DELETE, or ROLE for a role's membership) on OBJECTNAME (schema.table or
 * the role), GRANTABLE when given WITH GRANT OPTION. Also the schemas (OWNER of SCHEMANAME, table 6),
 * roles (table 8), views (table 7), routines (table 10) and triggers (table 11) catalogs, as rows of
 * the same shape.
 */
public class syscatPrivileges extends syscatBase
{
	static final defTable m_Table = define(9, "SYSPRIVILEGES", "GRANTEE", Types.VARCHAR, "OBJECTNAME", Types.VARCHAR, "PRIVILEGE", Types.VARCHAR,
		"GRANTABLE", Types.INTEGER);
	public static final defTable GRANTS = m_Table, SCHEMAS = define(6, "SYSSCHEMAS", "SCHEMANAME", Types.VARCHAR, "OWNER", Types.VARCHAR),
		VIEWS = define(7, "SYSVIEWS", "SCHEMANAME", Types.VARCHAR, "VIEWNAME", Types.VARCHAR, "COLUMNS", Types.VARCHAR, "QUERYTEXT", Types.VARCHAR),
		ROLES = define(8, "SYSROLES", "ROLENAME", Types.VARCHAR),
		ROUTINES = define(10, "SYSROUTINES", "NAME", Types.VARCHAR, "SCHEMANAME", Types.VARCHAR, "KIND", Types.VARCHAR, "PARAMS", Types.VARCHAR,
			"RETURNTYPE", Types.VARCHAR, "EXTERNALNAME", Types.VARCHAR, "BODY", Types.VARCHAR),
		TRIGGERS = define(11, "SYSTRIGGERS", "TABLEID", Types.INTEGER, "NAME", Types.VARCHAR, "SCHEMANAME", Types.VARCHAR, "TIMING", Types.VARCHAR,
			"EVENT", Types.VARCHAR, "GRANULARITY", Types.VARCHAR, "OLDNAME", Types.VARCHAR, "NEWNAME", Types.VARCHAR, "ACTION", Types.VARCHAR);

	private final defTable m_Def;

	public syscatPrivileges() throws dbexcpException
	{
		this(m_Table);
	}

	/** A row of one of the tables this class stands for. */
	public syscatPrivileges(defTable table) throws dbexcpException
	{
		super(table);
		m_Def = table;
	}

	protected syscatBase newRow() throws dbexcpException
	{
		return new syscatPrivileges(m_Def);
	}

	/** Sets the row's values, in column order. */
	public syscatPrivileges put(Object... values)
	{
		System.arraycopy(values, 0, m_Values, 0, values.length);
		return this;
	}

	public Object get(int column)
	{
		return m_Values[column];
	}

	/** The rows whose first columns equal the values (null matches any). */
	public static com.taldevex.collxn.collxnVector find(defTable table, Object... values) throws dbexcpException
	{
		com.taldevex.collxn.collxnVector v = new com.taldevex.collxn.collxnVector();
		for (collxnIEnumerator e = new syscatPrivileges(table).selectRowArray(values[0]).elements(); e.hasMoreElements(); )
		{
			syscatPrivileges r = (syscatPrivileges) e.nextElement();
			boolean match = true;
			for (int i = 1; i < values.length; i++)
				match &= values[i] == null || String.valueOf(values[i]).equals(String.valueOf(r.m_Values[i]));
			if (match)
				v.addElement(r);
		}
		return v;
	}

	/** The owner of a schema: its catalog row's, or (a user's own schema) the user of its name. */
	public static String owner(String schema) throws dbexcpException
	{
		com.taldevex.collxn.collxnVector v = find(SCHEMAS, schema);
		return v.size() > 0 ? (String) ((syscatPrivileges) v.elementAt(0)).m_Values[1] : schema;
	}

	/** The user, PUBLIC and the roles granted to either. */
	public static com.taldevex.collxn.collxnVector grantees(String user) throws dbexcpException
	{
		com.taldevex.collxn.collxnVector v = new com.taldevex.collxn.collxnVector();
		v.addElement(user);
		v.addElement("PUBLIC");
		for (int g = 0; g < 2; g++)
			for (collxnIEnumerator e = find(m_Table, v.elementAt(g), null, "ROLE").elements(); e.hasMoreElements(); )
				v.addElement(((syscatPrivileges) e.nextElement()).m_Values[1]);
		return v;
	}

	/**
	 * Whether the user holds the privilege on schema.object (with the grant option when asked): the
	 * administrator and the schema's owner hold all; others through a grant to them, PUBLIC or a role.
	 */
	public static boolean allowed(String user, String schema, String object, String privilege, boolean grantOption) throws dbexcpException
	{
		if (syscatUsers.isAdmin(user) || owner(schema).equals(user))
			return true;
		com.taldevex.collxn.collxnVector g = grantees(user);
		for (int i = 0; i < g.size(); i++)
			for (collxnIEnumerator e = find(m_Table, g.elementAt(i), schema + "." + object, privilege).elements(); e.hasMoreElements(); )
				if (!grantOption || ((syscatPrivileges) e.nextElement()).getInt(3) == 1)
					return true;
		return false;
	}

	/** Deletes the rows that find() gives. */
	public static void delete(defTable table, Object... values) throws dbexcpException
	{
		for (collxnIEnumerator e = find(table, values).elements(); e.hasMoreElements(); )
			((syscatPrivileges) e.nextElement()).deleteThis();
	}
}
