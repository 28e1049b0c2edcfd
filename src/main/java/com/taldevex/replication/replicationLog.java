package com.taldevex.replication;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;

/**
 * These log records are written to the transaction logs.
 */
public class replicationLog extends walLogRecord
{
	/**
     * Constructor
     */
	public replicationLog () 
    {
    }

	/**
     * Constructor
     */
    public replicationLog (byte logtype, byte rectype)
    {
        setLogType (logtype);
        setRecType (rectype);
    }

	/**
     * Constructor
     */
    public replicationLog (walLogRecord record)
        throws dbexcpException
    {
        // Starts from the no-argument constructor before duplicate is applied with the given
        // record.
        this ();
        duplicate (record);
    }

    /**
    * Class type of replication log records.
    */
    public byte getClassType ()
	{
		// The same value for every instance, whatever log or record type it carries.
		return 7;
    }

    /**
     * Function to indicate whether this is a replication begin
     * include record.
     */
    public boolean isReplicationBeginInclude ()
    {
        // Checks the record type only; the log type plays no part.
        return (getRecType() == 27);
    }

    /**
     * Function to indicate whether this is a replication end
     * include record.
     */
    public boolean isReplicationEndInclude ()
    {
        return (getRecType() == 28);
    }

    public walLSN writeLog () throws dbexcpException
    {
        // Writes with this record's own log and record types, as set through the constructor or
        // setters.
        return super.writeReplicationLog (getLogType(), getRecType ());
    }
}
