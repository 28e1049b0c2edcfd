package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
* Class to hold parameters from application for execution in the DBMS.
*/

public class jdbcParamSet implements Serializable
{

	/**
	 * Counts the rows moved into m_Params by addParamRow, so it always equals m_Params.size().
	 */
	private int m_InputRows = 0;					// Number of input rows in this param set

	private Vector m_Params = new Vector(); 		// Vector of parameter rows. Each row is a Vector.
	private Vector m_ParamRow = new Vector();		// Parameters of the row being built.
	private ResultSetMetaData m_rsmd = 
				new jdbcTmpResultSetMetaData();		// metatdata for each parameter

	//
	// constructor
	//
	public jdbcParamSet() throws
		dbexcpException,
		SQLException
	{
	}

	//
	// Add parameter to this paramSet
	//
	public void addParam(jdbcBindParameter p_in, int index) throws
		dbexcpException
	{
		// Parameters already at or after index shift up by one; index must lie between 0 and the
		// current row size, or Vector throws ArrayIndexOutOfBoundsException.
		m_ParamRow.insertElementAt(p_in,index);
	}

	//
	// AddParamRow - Add this new ParamRow to the Vector m_Params
	//
	public void addParamRow() throws dbexcpException
	{
		// An empty row is dropped, so two calls in a row add only one row.
		if (m_ParamRow.isEmpty())
		{
			return;
		}

		m_Params.addElement(m_ParamRow);
		m_InputRows++;

		// A fresh Vector is needed because m_Params keeps the stored row by reference; reusing it
		// would alter that row.
		m_ParamRow = null;
		m_ParamRow = new Vector();

	}

	public int getParamCount()
	{
		return(m_InputRows);
	}

	public Vector getParamSet()
	{
		return(m_Params);
	}

	public Vector getParamRow(int irow) throws dbexcpException
	{
		// irow is zero-based; an index outside 0 to getParamCount()-1 throws
		// ArrayIndexOutOfBoundsException.
		return ( (Vector)m_Params.elementAt(irow) );
	}

	public ResultSetMetaData getMetaData()
	{
		return(m_rsmd);
	}

	/**
	* setMetaData
	* @param rsmd rsmd to set
	*
	*/
	public void setMetaData(ResultSetMetaData rsmd)
	{
		m_rsmd = rsmd;
	}
}
