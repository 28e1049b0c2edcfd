/*
 * Carries one row change for replication: the table entry, the row and its table log, three
 * log-sequence bookmarks, an operation byte and a transaction id. The constructor and the setters
 * are package-private, so only code in this package builds these rows or replaces their row, log
 * and bookmarks. The table entry, operation and transaction id stay fixed once the object is
 * built. getOperationCode turns the operation byte into a one-letter code.
 */
package com.taldevex.replication;

import com.taldevex.collxn.collxnVector;
import com.taldevex.table.tableLog;
import com.taldevex.table.tableRow;
import com.taldevex.wal.walLSN;

public class replicationRow
{
    private collxnVector m_TableEntry;
    private tableRow     m_Row;
    private tableLog     m_Log;
    private walLSN       m_BookMark1;
    private walLSN       m_BookMark2;
    private walLSN       m_BookMark3;
    private byte         m_Operation;
    private int          m_TransactionId;

    /**
     * Stores each reference as given, with no copying and no null checks.
     */
    replicationRow (collxnVector tableentry,
                    tableRow     row,
                    tableLog     log,
                    walLSN       bk1,
                    walLSN       bk2,
                    walLSN       bk3,
                    byte         op,
                    int          txnid)
    {
        m_TableEntry = tableentry;
        m_Row = row;
        m_Log = log;
        m_BookMark1 = bk1;
        m_BookMark2 = bk2;
        m_BookMark3 = bk3;

        m_Operation = op;
        m_TransactionId = txnid;
    }

    public collxnVector getTableEntry ()
    {
        return m_TableEntry;
    }

    public tableRow getRow ()
    {
        return m_Row;
    }

    public tableLog getLog ()
    {
        return m_Log;
    }

    public walLSN getBookMark1 ()
    {
        return m_BookMark1;
    }

    public walLSN getBookMark2 ()
    {
        return m_BookMark2;
    }

    public walLSN getBookMark3 ()
    {
        return m_BookMark3;
    }

    public int getTransactionId ()
    {
        return m_TransactionId;
    }

    public byte getOperation ()
    {
        return m_Operation;
    }

    public char getOperationCode ()
    {
        char opcode;
        // Maps 1 to I, 3 to U, 2 to D and 7 to C. Any other value, such as 0 or 5, yields X.
        switch (m_Operation)
        {
            case 1 :
                opcode = 'I';
                break;

            case 3:
                opcode = 'U';
                break;

            case 2:
                opcode = 'D';
                break;

            case 7:
                opcode = 'C';
                break;

            default:
                opcode = 'X';
        }

        return opcode;
    }

    void setRow (tableRow row)
    {
        m_Row = row;
    }

    void setLog (tableLog log)
    {
        m_Log = log;
    }

    void setBookMark1 (walLSN bm1)
    {
        m_BookMark1 = bm1;
    }

    void setBookMark2 (walLSN bm2)
    {
        m_BookMark2 = bm2;
    }

    void setBookMark3 (walLSN bm3)
    {
        m_BookMark3 = bm3;
    }
}
