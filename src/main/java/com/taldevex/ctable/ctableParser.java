/*
 * Recursive-descent parser that turns CREATE TABLE into a ctableCommand. Each comma-separated
 * element is tried first as a table constraint and otherwise read as a column definition.
 * Column-level constraints go into the same list as table constraints with the column's name as
 * their only column, so execute handles both alike. DEFAULT and CHECK expressions are parsed to
 * validate them and kept as source text.
 */
package com.taldevex.ctable;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;
import java.util.ArrayList;

/**
 * CREATE TABLE [schema.]name ( column-definition | table-constraint, ... ) [PAGESIZE kb] with
 * column-definition ::= name type { DEFAULT expr | [NOT] NULL | IDENTITY | GENERATED {ALWAYS | BY DEFAULT} AS IDENTITY
 * | [CONSTRAINT name] (PRIMARY KEY | UNIQUE | CHECK (condition) | REFERENCES table [(column)]) }
 * table-constraint ::= [CONSTRAINT name] (PRIMARY KEY (columns) | UNIQUE (columns) | CHECK (condition)
 * | FOREIGN KEY (columns) REFERENCES table [(columns)]); PAGESIZE gives the table's page size in KB (1 to 32)
 */
public class ctableParser extends parseDMLDQL
{
	public ctableCommand parse(compileContext ctx) throws dbexcpException
	{
		begin(ctx);
		parseMandatoryTerm(CREATE);
		parseMandatoryTerm(TABLE);
		String[] n = parseQualifiedName();
		ctableCommand cmd = new ctableCommand(n[0], n[1]);
		// The compiling session's user, checked against the schema owner at execute time.
		cmd.m_User = ctx.getSession().getUser();
		parseMandatoryTerm(S_LPAREN);
		do
			if (!parseTableConstraint(cmd.m_Constraints))
				cmd.addColumn(parseColumnDefinition(cmd.getColumnCount(), cmd.m_Constraints));
		while (parseOptionalTerm(S_COMMA));
		parseMandatoryTerm(S_RPAREN);
		// PAGESIZE is matched as identifier text, not as a keyword token.
		if (peek().getType() == T_IDENT && peek().getStringValue().equals("PAGESIZE"))
		{
			parseNextToken();
			if (peek().getType() != T_INTEGER)
				error(dbexcpConstants.dbexcpUnexpectedTokenFound);
			cmd.m_PageSizeK = Integer.parseInt(parseNextToken().getStringValue());
			// The range 1 to 32 is checked at parse time and the error names the token's text.
			if (cmd.m_PageSizeK < 1 || cmd.m_PageSizeK > 32)
				throw new dbexcpException(dbexcpConstants.dbexcpTblPageSizeTooLarge, previous().getStringValue());
		}
		parseEnd();
		return cmd;
	}

	/** A column definition; its column constraints go to the list. */
	protected defColumn parseColumnDefinition(int id, ArrayList<ctableCommand.constraintSpec> constraints) throws dbexcpException
	{
		String col = parseIdentifier().getStringValue(), def = null;
		int[] type = parseDataType();
		boolean nullable = true, identity = false;
		// Options may come in any order and repeat, later ones overriding earlier, e.g. "NOT NULL
		// NULL" leaves the column nullable; the loop ends at the first token that starts no
		// option.
		while (true)
		{
			String cname = parseOptionalTerm(CONSTRAINT) ? parseIdentifier().getStringValue() : null;
			if (parseOptionalTerm(DEFAULT))
			{
				parseToken first = peek();
				parseExpression();
				def = m_Context.getText(first, previous());
			}
			else if (parseOptionalTerm(NOT))
			{
				parseMandatoryTerm(NULL);
				nullable = false;
			}
			else if (parseOptionalTerm(NULL))
				nullable = true;
			else if (parseOptionalTerm(IDENTITY) || peek().getStringValue().equals("GENERATED"))
			{
				// previous() is IDENTITY only when that keyword was just consumed; otherwise
				// GENERATED is still next and is consumed here.
				if (!previous().getStringValue().equals("IDENTITY"))
				{
					parseNextToken();
					// For BY DEFAULT both words are consumed by the tests; for ALWAYS the failed
					// test consumes nothing and the word is skipped here.
					if (!parseOptionalTerm(BY) || !parseOptionalTerm(DEFAULT))
						parseNextToken();
					parseMandatoryTerm(AS);
					parseMandatoryTerm(IDENTITY);
				}
				identity = true;
			}
			else if (peek().getType() == PRIMARY || peek().getType() == UNIQUE || peek().getType() == CHECK || peek().getType() == REFERENCES)
			{
				ctableCommand.constraintSpec c = parseConstraintBody(cname, new String[] { col });
				// A column-level PRIMARY KEY makes the column NOT NULL.
				nullable &= !c.m_Type.equals("P");
				constraints.add(c);
			}
			else
				break;
		}
		return new defColumn(id, col, id, type[0], type[1], type[2], nullable, identity, def);
	}

	/** A table constraint, when one comes next (to the list). */
	protected boolean parseTableConstraint(ArrayList<ctableCommand.constraintSpec> constraints) throws dbexcpException
	{
		int t = peek().getType();
		// A leading CONSTRAINT, PRIMARY, UNIQUE, CHECK or FOREIGN marks a table constraint; any
		// other token starts a column definition.
		if (t != CONSTRAINT && t != PRIMARY && t != UNIQUE && t != CHECK && t != FOREIGN)
			return false;
		String cname = parseOptionalTerm(CONSTRAINT) ? parseIdentifier().getStringValue() : null;
		constraints.add(parseConstraintBody(cname, null));
		return true;
	}

	/** PRIMARY KEY | UNIQUE | CHECK (condition) | [FOREIGN KEY] REFERENCES table [(columns)]; (columns) follow when none are given. */
	protected ctableCommand.constraintSpec parseConstraintBody(String name, String[] columns) throws dbexcpException
	{
		ctableCommand.constraintSpec c = new ctableCommand.constraintSpec();
		c.m_Name = name;
		c.m_Columns = columns;
		if (parseOptionalTerm(PRIMARY))
		{
			parseMandatoryTerm(KEY);
			c.m_Type = "P";
		}
		else if (parseOptionalTerm(UNIQUE))
			c.m_Type = "U";
		else if (parseOptionalTerm(CHECK))
		{
			c.m_Type = "C";
			parseMandatoryTerm(S_LPAREN);
			parseToken first = peek();
			parseBoolExp();
			c.m_Check = m_Context.getText(first, previous());
			parseMandatoryTerm(S_RPAREN);
			// CHECK returns early because it takes no column list.
			return c;
		}
		else
		{
			c.m_Type = "F";
			// A table-level foreign key starts with FOREIGN KEY; a column-level one arrives here
			// at REFERENCES.
			if (parseOptionalTerm(FOREIGN))
				parseMandatoryTerm(KEY);
		}
		// Column constraints come with their column's name, so the list in parentheses is read
		// only for table constraints.
		if (c.m_Columns == null)
			c.m_Columns = parseColumnNames();
		if (c.m_Type.equals("F"))
		{
			parseMandatoryTerm(REFERENCES);
			String[] n = parseQualifiedName();
			c.m_RefSchema = n[0];
			c.m_RefTable = n[1];
			// Without a column list, addConstraint later uses the referenced table's primary key.
			if (peek().getType() == S_LPAREN)
				c.m_RefColumns = parseColumnNames();
		}
		return c;
	}

	protected String[] parseColumnNames() throws dbexcpException
	{
		ArrayList<String> v = new ArrayList<String>();
		parseMandatoryTerm(S_LPAREN);
		do
			v.add(parseIdentifier().getStringValue());
		while (parseOptionalTerm(S_COMMA));
		parseMandatoryTerm(S_RPAREN);
		return v.toArray(new String[0]);
	}
}
