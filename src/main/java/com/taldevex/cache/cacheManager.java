package com.taldevex.cache;

import com.taldevex.collxn.collxnLRUHashtable;
import com.taldevex.crypto.cryptoUtils;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.exclude.excludeList;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.wal.walLogFile;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * The open database: its files and the page cache. Page 0 of file 0 is the database header; the
 * pages read are kept in an LRU table, and only clean unpinned pages leave it.
 */
public class cacheManager
{
	/** Header fields: byte offsets in page 0. */
	public static final int HDR_PAGESIZE = 4, HDR_NEXTPAGE = 8, HDR_FREEPAGE = 12, HDR_NEXTID = 16;
	/** Page-size group g (1-15) keeps its next page id at HDR_GROUPS + 8 * g and its free list after it. */
	public static final int HDR_GROUPS = 512;
	private static final int MAGIC = 0x54444231, CACHE_PAGES = 512, FIRST_FREE_PAGE = 32;
	/** Size past which the restricted edition refuses inserts. */
	private static final long RESTRICTED_MAX_BYTES = 5L << 20;

	private static final cacheManager m_Manager = new cacheManager();

	private String m_Database;
	private collxnLRUHashtable m_Cache;
	private final HashMap<Integer, fileDatabaseFile> m_Files = new HashMap<Integer, fileDatabaseFile>();
	private int m_PageSizeK;
	/** The lock this program holds on the open database's .lck file; the system frees it when the program dies. */
	private java.nio.channels.FileLock m_Lock;
	/** The page whose page-size group allocatePageId() takes pages from, per thread. */
	private final ThreadLocal<Integer> m_Group = ThreadLocal.withInitial(() -> 0);

	public static cacheManager getCacheManager()
	{
		return m_Manager;
	}

	/** The restricted edition (marked in the exclude list) refuses to grow a database past its size. */
	public void checkRestrictedVersionSize() throws dbexcpException
	{
		if (excludeList.getExcludeList().isClassExcluded("unrestrictedEdition"))
		{
			long size = 0;
			for (File f : fileDatabaseFile.getHomeDir().listFiles())
				if (f.getName().startsWith(m_Database + "$") || f.getName().equals(m_Database + ".dbn"))
					size += f.length();
			if (size > RESTRICTED_MAX_BYTES)
				throw new dbexcpException(90004, m_Database);
		}
	}

	public String getCurrentDatabase()
	{
		return m_Database;
	}

	public static boolean exists(String name)
	{
		return fileDatabaseFile.constructDatabaseFile(name).exists();
	}

	/**
	 * Opens (and with create, makes) the database's files (2014 while another program has it open).
	 * @return true when it was made now
	 */
	public synchronized boolean open(String name, boolean create) throws dbexcpException
	{
		File f = fileDatabaseFile.constructDatabaseFile(name);
		boolean made = !f.exists();
		if (made && !create)
			throw new dbexcpException(dbexcpConstants.dbexcpDatabaseNotFound, name);
		try
		{
			RandomAccessFile l = new RandomAccessFile(fileDatabaseFile.constructDatabaseLockFile(name), "rw");
			m_Lock = l.getChannel().tryLock();
			if (m_Lock == null)
			{
				l.close();
				throw new dbexcpException(dbexcpConstants.dbexcpLockedByAnotherProcess, name);
			}
			m_PageSizeK = dbgaProperties.getPropertiesPageSize();
			if (!made)
				try (RandomAccessFile r = new RandomAccessFile(f, "r"))
				{
					// the header's first cipher block is deciphered to read the page size
					byte[] b = new byte[16];
					r.readFully(b);
					String algo = dbgaProperties.getPropertiesDatabaseCryptoAlgorithm();
					if (!algo.equalsIgnoreCase("<none>") && !excludeList.getExcludeList().isClassExcluded("encryption"))
						cryptoUtils.getCipherFromName(algo, dbgaProperties.getPropertiesKeyDatabaseEncryption()).decrypt(b.clone(), 0, b, 0);
					m_PageSizeK = java.nio.ByteBuffer.wrap(b).getInt(HDR_PAGESIZE);
				}
		}
		catch (java.io.IOException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
		}
		m_Database = name;
		walLogFile.open(name);
		m_Cache = new collxnLRUHashtable(CACHE_PAGES);
		m_Count = 0;
		fileIdMapManager.getFileIdMapManager().close();
		fileIdMapManager.getFileIdMapManager().addDefaultPageSize(m_PageSizeK);
		if (made)
		{
			cacheCorePage h = getPage(0, null);
			h.prepareForModify();
			h.putInt(0, MAGIC);
			h.putInt(HDR_PAGESIZE, m_PageSizeK);
			h.putInt(HDR_NEXTPAGE, FIRST_FREE_PAGE);
			h.putInt(HDR_NEXTID, 100);
			h.releasePage();
		}
		return made;
	}

	/** Writes nothing: the sessions commit or roll back first. Closes the files. */
	public synchronized void close() throws dbexcpException
	{
		try
		{
			for (fileDatabaseFile f : m_Files.values())
				f.close();
		}
		catch (java.io.IOException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
		}
		m_Files.clear();
		walLogFile.close();
		m_Cache = null;
		fileIdMapManager.getFileIdMapManager().close();
		fileDatabaseFile.constructDatabaseLockFile(m_Database).delete();
		try
		{
			m_Lock.channel().close();
		}
		catch (java.io.IOException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
		}
		m_Database = null;
	}

	/** Sets the open database aside (files, cache, log stay as they are) so that another can be made. */
	public synchronized Object suspend() throws dbexcpException
	{
		Object[] o = { m_Database, m_Cache, new HashMap<Integer, fileDatabaseFile>(m_Files), m_Count, m_PageSizeK, m_Lock };
		if (m_Database != null)
			walLogFile.close();
		m_Files.clear();
		m_Database = null;
		return o;
	}

	/** Takes back the database suspend() set aside. */
	@SuppressWarnings("unchecked")
	public synchronized void resume(Object state) throws dbexcpException
	{
		Object[] o = (Object[]) state;
		m_Database = (String) o[0];
		m_Cache = (collxnLRUHashtable) o[1];
		m_Files.putAll((HashMap<Integer, fileDatabaseFile>) o[2]);
		m_Count = (Integer) o[3];
		m_PageSizeK = (Integer) o[4];
		m_Lock = (java.nio.channels.FileLock) o[5];
		fileIdMapManager.getFileIdMapManager().close();
		if (m_Database != null)
		{
			walLogFile.open(m_Database);
			fileIdMapManager.getFileIdMapManager().addDefaultPageSize(m_PageSizeK);
			fileIdMapManager.getFileIdMapManager().initialize();
		}
	}

	public int getPageSizeOf(int pageId)
	{
		return fileIdMapManager.getFileIdMapManager().getPageSizeInK(new fileIdMap(pageId).getPageSizeId()) * 1024;
	}

	private fileDatabaseFile file(int pageId) throws dbexcpException
	{
		fileIdMap fid = new fileIdMap(pageId);
		fileDatabaseFile f = m_Files.get(fid.getFileId());
		if (f == null)
			try
			{
				f = new fileDatabaseFile(fileDatabaseFile.constructDatabaseFile(m_Database + fid.getFileExtName()),
					getPageSizeOf(pageId) / 1024, "rw");
				m_Files.put(fid.getFileId(), f);
			}
			catch (java.io.IOException e)
			{
				throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
			}
		return f;
	}

	/** The page, pinned; read from its file, or formatted when the file does not reach it yet. */
	synchronized cacheCorePage getPage(int pageId, cacheIPageFactory factory) throws dbexcpException
	{
		cacheCorePage p = m_Cache.getPage(pageId);
		if (p != null && factory != null && (p.m_Factory == null || p.m_Factory.getPageType() != factory.getPageType()))
		{
			cacheCorePage q = factory.makePage(pageId);
			System.arraycopy(p.m_Bytes, 0, q.m_Bytes, 0, p.m_Bytes.length);
			q.m_Pins = p.m_Pins;
			q.m_Dirty = p.m_Dirty;
			m_Cache.remove(pageId);
			m_Cache.put(pageId, q);
			p = q;
		}
		if (p == null)
		{
			p = factory == null ? new cacheCorePage(pageId) : factory.makePage(pageId);
			try
			{
				fileDatabaseFile f = file(pageId);
				if (f.length() >= (long) p.m_pageSize * ((pageId & 0xfffff) + 1))
					f.readPage(p);
				else
					p.synchronizeDataBlock(2);
			}
			catch (java.io.IOException e)
			{
				throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
			}
			evict();
			m_Cache.put(pageId, p);
			m_Count++;
		}
		p.m_Factory = factory != null ? factory : p.m_Factory;
		p.m_Pins++;
		return p;
	}

	private int m_Count;

	private void evict()
	{
		for (Object o = m_Cache.getLeastRecentlyUsed(); o != null && m_Count >= CACHE_PAGES; )
		{
			cacheCorePage p = (cacheCorePage) o;
			o = p.getNext();
			if (p.m_Pins <= 0 && !p.m_Dirty)
			{
				m_Cache.remove(p.getPageId());
				m_Count--;
			}
		}
	}

	/** Writes the pages to their files and forces the files to disk. */
	public synchronized void writePages(Iterable<Integer> pageIds) throws dbexcpException
	{
		java.util.HashSet<fileDatabaseFile> written = new java.util.HashSet<fileDatabaseFile>();
		try
		{
			for (int id : pageIds)
			{
				cacheCorePage p = m_Cache.getPage(id);
				if (p != null && p.m_Dirty)
				{
					fileDatabaseFile f = file(id);
					f.writePage(p);
					written.add(f);
					p.m_Dirty = false;
				}
			}
		}
		catch (java.io.IOException e)
		{
			throw new dbexcpException(dbexcpConstants.dbexcpFileIOError, e.toString());
		}
		for (fileDatabaseFile f : written)
			f.sync();
	}

	/** Puts back a page image (undo); the page stays dirty until written or re-read. */
	public synchronized void restorePage(int pageId, byte[] image) throws dbexcpException
	{
		cacheCorePage p = m_Cache.getPage(pageId);
		if (p != null)
		{
			System.arraycopy(image, 0, p.m_Bytes, 0, image.length);
			p.synchronizeDataBlock(0);
		}
	}

	public int getHeader(int offset) throws dbexcpException
	{
		cacheCorePage h = getPage(0, null);
		h.releasePage();
		return h.getInt(offset);
	}

	public void setHeader(int offset, int value) throws dbexcpException
	{
		cacheCorePage h = getPage(0, null);
		h.prepareForModify();
		h.putInt(offset, value);
		h.releasePage();
	}

	/** The header offset of the next page id of the page's page-size group; its free list head follows. */
	private static int groupSlot(int pageId)
	{
		int g = new fileIdMap(pageId).getPageSizeId();
		return g == 0 ? HDR_NEXTPAGE : HDR_GROUPS + 8 * g;
	}

	/** Sets the page whose page-size group allocatePageId() takes pages from on this thread (0: group 0). */
	public void setAllocationGroup(int pageId)
	{
		m_Group.set(pageId);
	}

	/** A page id for a new page of this thread's allocation group. */
	public synchronized int allocatePageId() throws dbexcpException
	{
		return allocatePageId(m_Group.get());
	}

	/**
	 * A page id for a new page in the page-size group of the page id: from the group's free list,
	 * else past its end; a full file is followed by the group's next file.
	 */
	public synchronized int allocatePageId(int groupPageId) throws dbexcpException
	{
		int n = groupSlot(groupPageId), id = getHeader(n + 4);
		if (id != 0)
		{
			cacheCorePage p = getPage(id, null);
			setHeader(n + 4, p.getInt(0));
			p.prepareForModify();
			java.util.Arrays.fill(p.m_Bytes, (byte) 0);
			p.releasePage();
			return id;
		}
		id = Math.max(getHeader(n), fileIdMap.getFileZeroPageZeroId(groupPageId));
		if (fileIdMap.checkForMaxPageNumber(id))
		{
			if (fileIdMap.checkForMaxFileId(id))
				throw new dbexcpException(dbexcpConstants.dbexcpCacheFileOverflow, m_Database);
			id = fileIdMapManager.getFileIdMapManager().addNewFileToPageSize(id);
		}
		setHeader(n, id + 1);
		return id;
	}

	/** Puts a page on the free list of its page-size group. */
	public synchronized void freePage(int pageId) throws dbexcpException
	{
		int n = groupSlot(pageId) + 4;
		cacheCorePage p = getPage(pageId, null);
		p.prepareForModify();
		p.putInt(0, getHeader(n));
		p.releasePage();
		setHeader(n, pageId);
	}
}
