package com.taldevex.command;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.view.viewComposer;

public class commandDMLDQLDefiner
{
	public void define(compileContext aContext) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.define");
	}

	protected void defineCheckPrivileges(compileContext aContext) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.defineCheckPrivileges");
	}

	protected void defineAllColumns(compileContext aContext) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.defineAllColumns");
	}

	protected void defineDMLDQLCheckPrivileges(String privilege) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.defineDMLDQLCheckPrivileges");
	}

	protected void defineQueryBlockUnion(compileContext aContext, qexpQueryTop queryTop) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.defineQueryBlockUnion");
	}

	protected void defineConstraints(compileContext aContext) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.defineConstraints");
	}

	protected void expandAsterisks(qexpQueryBlock queryBlock) throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.expandAsterisks");
	}

	protected void setUpTableAccess() throws dbexcpException
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.setUpTableAccess");
	}

	protected viewComposer getViewComposer()
	{
		throw new UnsupportedOperationException("GAP-TODO commandDMLDQLDefiner.getViewComposer");
	}
}
