package com.taldevex.replication;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * This class caches an array of walLSN before overflowing to
 * a temporary file.
 * If the number of walLSN is less than the cache size, then
 * the object are kept in memory and is easily accessed from the
 * collection.
 * However if it is more than the cache size, we need to swap out
 * the collector using a RandomAccessFile which is read or written
 * based on the number of entries.
 */
public class replicationLSNList
{
    /**
     * Cache for the walLSN
     */
    private int m_CacheSize = 512;

    /**
     * Collector to store the walLSN
     */
    private collxnVector     m_LSNVec = null;

    /**
     * Temporary file used to swap out the contents if more than
     * Cache size.
     */
    private File             m_TmpFile = null;

    /**
     * Is the replication store stopped. After this no more additions
     * of LSN will be allowed.
     */
    private boolean          m_IsStoreStopped = false;

    /**
     * Internal variable to get the elements
     */
    private collxnIEnumerator m_Enum = null;

    private RandomAccessFile m_RandFile = null;
    /**
     * Byte offset of the newest chunk not yet read back. It is -1 until the first swap out, and
     * negative again once every chunk has been read.
     */
    private long             m_SeekPos = -1;
    /**
     * Bytes per swapped chunk, two 4-byte ints per walLSN: a cache size of 512 gives 4096. Set on
     * the first swap out.
     */
    private long             m_ChunkLength = -1;

    /**
     * Constructor that sets its cache size and temporary file name
     * to be used to swap out the walLSN in case we go beyond cache
     * size.
     * @param cachesize         Cache size and the collector
     * @param tmpfile           Tmp Name
     */
    public replicationLSNList(int cachesize, File tmpfile)
    {
        m_CacheSize = cachesize;
        m_LSNVec = new collxnVector (m_CacheSize);
        m_TmpFile = tmpfile;
        // Removes a file left from earlier use, since opening it with mode "rw" would not truncate
        // it.
        m_TmpFile.delete ();
    }

    /**
     * Add the walLSN to the collection, and swap out this collection
     * if the size goes beyond the cache.
     * @params lsn             walLSN to be inserted
     *
     * @throws dbexcpException
     */
    public void add (walLSN lsn)
        throws dbexcpException
    {
        // Once enumeration has started, further LSNs are dropped without error.
        if (m_IsStoreStopped == false)
        {
            if (m_LSNVec.size () < m_CacheSize)
            {
                // The newest entry goes first, so enumeration yields LSNs from newest to oldest.
                m_LSNVec.insertElementAt (lsn, 0);
            }
            else
            {
                // Only reached when the vector holds exactly the cache size, so every chunk
                // written is full.
                swapOut ();
                m_LSNVec.insertElementAt (lsn, 0);
            }
        }
    }

    /**
     * Sets the status to stop adding and start enumerating over 
     * the walLSN stored in the collection.
     * The last entry added is the one read first, since additions
     * are inserted at position 0.
     *
     */
    public void stopAddStartEnumerate ()
        throws dbexcpException
    {
        m_IsStoreStopped = true;
        m_Enum = m_LSNVec.elements ();
    }

    /**
     * Returns the next walLSN in the collection.
     * @return walLSN           NextLSN or null if no more
     * @throws dbexcpException
     */
    public walLSN nextLSN ()
        throws dbexcpException
    {
        // stopAddStartEnumerate must be called first, because m_Enum is null until then.
        if (m_Enum.hasMoreElements ())
        {
            return (walLSN) m_Enum.nextElement ();
        }
        else
        {
            // The in-memory entries are used up, so load the previous chunk from the file, if
            // there is one.
            swapIn ();
            if (m_Enum.hasMoreElements ())
            {
                return (walLSN) m_Enum.nextElement ();
            }
        }

        return null;
    }

    /**
     * Used for removing the temporary file, cleanup etc
     * @throws dbexcpException
     */
    public void close ()
        throws dbexcpException
    {
        try
        {
            // The file only exists once a swap out has opened it. Setting both fields to null
            // makes a second close do nothing.
            if (m_RandFile != null)
            {
                m_RandFile.close ();
                m_RandFile = null;
                m_TmpFile.delete ();
                m_TmpFile = null;
            }
        }
        catch (IOException ioexcp)
        {
            throw new dbexcpException (dbexcpConstants.dbexcpFileIOError, ioexcp.toString ());
        }
    }

    /**
     * Main method to test this object
     * @param args
     */
    public static void main (String[] args) throws Exception
    {
        replicationLSNList list = new replicationLSNList (5, new File ("test.tmp"));

        list.add (new walLSN (1, 1000));
        list.add (new walLSN (2, 2000));
        list.add (new walLSN (3, 3000));
        list.add (new walLSN (4, 4000));
        list.add (new walLSN (5, 5000));
        list.add (new walLSN (6, 6000));
        list.add (new walLSN (7, 7000));
        list.add (new walLSN (8, 8000));
        list.add (new walLSN (9, 9000));
        list.add (new walLSN (10, 10000));
        list.add (new walLSN (11, 11000));
        list.add (new walLSN (12, 12000));
        list.add (new walLSN (13, 13000));

        System.out.println ("Stopping add...");
        list.stopAddStartEnumerate ();

        walLSN lsn = null;

        while ((lsn = list.nextLSN ()) != null)
        {
            System.out.println ("NextLSN = " + lsn);
        }
        list.close ();
    }


    /**
     * Swap out the elements using a RandomAccessFile
     * @throws dbexcpException
     */
    private void swapOut () throws dbexcpException
    {
        try
        {
            if (m_RandFile == null)
            {
                m_RandFile = new RandomAccessFile (m_TmpFile, "rw");
                m_SeekPos = 0;
            }

            // Writes from index 0, newest first, 8 bytes per entry.
            for (int i = 0; i < m_CacheSize; i++)
            {
                walLSN lsn = (walLSN) m_LSNVec.elementAt (i);
                m_RandFile.writeInt (lsn.getFileNumber ());
                m_RandFile.writeInt (lsn.getBytesOffset ());
            }

            m_LSNVec.removeAllElements ();

            // Determine current file offset
            if (m_ChunkLength == -1)
            {
                // On the first swap, measure the chunk and leave m_SeekPos at 0, the start of this
                // chunk. With a cache size of 5 the chunk length is 40.
                m_ChunkLength = m_RandFile.getFilePointer () - m_SeekPos;
            }
            else
            {
                // On later swaps, point at the chunk just written (40, 80 and so on), since writes
                // append at the file pointer.
                m_SeekPos += m_ChunkLength;
            }
        }
        catch (IOException ioexcp)
        {
            throw new dbexcpException (dbexcpConstants.dbexcpFileIOError, ioexcp.toString ());
        }
    }

    /**
     * Swap in the previous set of elements using the RandomAccessFile
     */
    private void swapIn () throws dbexcpException
    {
        try
        {
            // Example with cache size 5 and 13 adds: memory holds 13 down to 11, the chunk at 40
            // gives 10 down to 6, and the chunk at 0 gives 5 down to 1. m_SeekPos then becomes
            // -40, so later calls load nothing.
            if (m_RandFile != null && m_SeekPos >= 0)
            {
                // The writes left the pointer at the end of the file, so seek back to the start of
                // the chunk.
                m_RandFile.seek (m_SeekPos);
                m_LSNVec.removeAllElements ();

                for (int i = 0; i < m_CacheSize; i++)
                {
                    int fileno = m_RandFile.readInt ();
                    int offset = m_RandFile.readInt ();

                    walLSN lsn = new walLSN (fileno, offset);
                    // addElement keeps the file order, which is already newest first.
                    m_LSNVec.addElement (lsn);
                }

                // previous chunk starts one chunk length before this one
                m_SeekPos -= m_ChunkLength;
                m_Enum = m_LSNVec.elements ();
            }
        }
        catch (IOException ioexcp)
        {
            throw new dbexcpException (dbexcpConstants.dbexcpFileIOError, ioexcp.toString ());
        }
    }


}
