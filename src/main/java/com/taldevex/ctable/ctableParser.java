package com.taldevex.ctable;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.parse.parseDMLDQL;
import com.taldevex.parse.parseToken;

/** CREATE TABLE [schema.]name ( column type [DEFAULT expr] [[NOT] NULL], ... ) */
public class ctableParser extends parseDMLDQL
{
	public ctableCommand parse(compileContext ctx) throws dbexcpException
	{
		begin(ctx);
		parseMandatoryTerm(CREATE);
		parseMandatoryTerm(TABLE);
		parseToken schema = null, name = parseIdentifier();
		if (parseOptionalTerm(S_PERIOD))
		{
			schema = name;
			name = parseIdentifier();
		}
		ctableCommand cmd = new ctableCommand(schema == null ? ctx.getSchema() : schema.getStringValue(), name.getStringValue());
		parseMandatoryTerm(S_LPAREN);
		do
		{
			if (peek().getType() == CONSTRAINT || peek().getType() == PRIMARY || peek().getType() == UNIQUE || peek().getType() == CHECK || peek().getType() == FOREIGN)
				throw new UnsupportedOperationException("GAP-TODO table constraints");
			String col = parseIdentifier().getStringValue();
			int[] type = parseDataType();
			String def = null;
			boolean nullable = true;
			while (true)
			{
				if (parseOptionalTerm(DEFAULT))
				{
					parseToken first = peek();
					parseExpression();
					def = ctx.getText(first, previous());
				}
				else if (parseOptionalTerm(NOT))
				{
					parseMandatoryTerm(NULL);
					nullable = false;
				}
				else if (!parseOptionalTerm(NULL))
					break;
			}
			int t = peek().getType();
			if (t == PRIMARY || t == UNIQUE || t == CHECK || t == REFERENCES || t == CONSTRAINT || t == IDENTITY || t == T_IDENT)
				throw new UnsupportedOperationException("GAP-TODO column constraints and identity");
			cmd.addColumn(new defColumn(cmd.getColumnCount(), col, cmd.getColumnCount(), type[0], type[1], type[2], nullable, false, def));
		}
		while (parseOptionalTerm(S_COMMA));
		parseMandatoryTerm(S_RPAREN);
		parseEnd();
		return cmd;
	}
}
