package com.taldevex.parse;

import com.taldevex.compile.compileIFactory;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import java.util.HashMap;
import java.util.Vector;

/**
 * The statement registry: the compiler factory of each first token code, or pair of the first two.
 * The four parse*factoryEntries classes register them when first loaded.
 */
public class parseSQLType
{
	private static final HashMap<parseCommandType, Object> m_Commands = new HashMap<parseCommandType, Object>();
	private static boolean m_Loaded;

	public static void addCommand(int term1, Object compilerFactory)
	{
		addCommand(term1, 0, compilerFactory);
	}

	public static void addCommand(int term1, int term2, Object compilerFactory)
	{
		m_Commands.put(new parseCommandType(term1, term2), compilerFactory);
	}

	/** The factory for a statement's tokens; an unknown statement is error 10001. */
	public static synchronized compileIFactory getFactory(Vector<parseToken> tokens) throws dbexcpException
	{
		if (!m_Loaded)
		{
			for (String c : new String[] { "DDL", "DML", "DQL", "Control" })
				try
				{
					Class.forName("com.taldevex.parse.parse" + c + "factoryEntries");
				}
				catch (ClassNotFoundException e)
				{
					throw new IllegalStateException(e);
				}
			m_Loaded = true;
		}
		int t1 = tokens.get(0).getType(), t2 = tokens.size() > 1 ? tokens.get(1).getType() : 0;
		Object f = m_Commands.get(new parseCommandType(t1, t2));
		if (f == null)
			f = m_Commands.get(new parseCommandType(t1, 0));
		if (!(f instanceof compileIFactory))
			throw new dbexcpException(dbexcpConstants.dbexcpInvalidSQL, tokens.get(0).getStringValue());
		return (compileIFactory) f;
	}
}
