package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public abstract class expParser
{
	protected int getBexpParensCount()
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.getBexpParensCount");
	}

	protected void incDecBexpParensCount(int delta)
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.incDecBexpParensCount");
	}

	protected boolean parseOptionalTerm(int tokenCode) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.parseOptionalTerm");
	}

	protected void parseMandatoryTerm(int tokenCode) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.parseMandatoryTerm");
	}

	protected int parseTerm() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.parseTerm");
	}

	protected parseToken parseNextToken() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.parseNextToken");
	}

	protected void parseUnwind() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.parseUnwind");
	}

	protected void parseUnwind(int count) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.parseUnwind");
	}

	protected expInterface parseExpression() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.parseExpression");
	}

	protected expInterface parseMarker() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.parseMarker");
	}

	protected void error(int errorCode) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO expParser.error");
	}
}
