/*
 * Keeps a sixteen-slot in-memory table that maps page size ids to page sizes in KB, mirrored by
 * rows in the page size map catalog, and tracks the largest size of at most TBL_MAX_PAGESIZE KB.
 * The table is filled by addDefaultPageSize, addPageSizeToCatalog or initialize, which reloads
 * every catalog row. addPageSizeToCatalog writes the catalog row before it fills the slot. Page
 * ids are built and split with fileIdMap, where the page size id sits in bits 27 and up, so
 * non-negative page ids give ids 0 to 15 that index the table directly.
 */
package com.taldevex.file;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatPageSizeMap;
import com.taldevex.util.utilUpgrade;

/**
 * Manages the page size map catalog table.
 */

public class fileIdMapManager
{
	private static int MAX_PAGESIZES = 16;

	/**
	 * Indexed by page size id; a 0 entry marks a free slot, and slot 0 holds the default size.
	 */
	private int m_PageSizeTable[];
	private int m_TableMaxPageSize;
	private final int TBL_MAX_PAGESIZE = 32;
	public boolean m_RecoveryInProgress = false;
	/**
	 * Shared instance created lazily by getFileIdMapManager; the public constructor still allows
	 * separate instances.
	 */
	private static fileIdMapManager m_CurrentFileIdMapManager = null;

	public fileIdMapManager()
	{
		reset();	
	}

	public static synchronized fileIdMapManager getFileIdMapManager()
	{
		if (m_CurrentFileIdMapManager == null)
			m_CurrentFileIdMapManager = new fileIdMapManager();
		return m_CurrentFileIdMapManager;	
	}

	//-------------------------------------------
	// Add default pagesize in cache
	//-------------------------------------------	
	public final void addDefaultPageSize(int pageSize)
	{
		// Only fills the cache; addDefaultPageSizeToCatalog writes slot 0 to the catalog, and the
		// max is set here even above TBL_MAX_PAGESIZE.
		m_PageSizeTable[0] = pageSize;
		m_TableMaxPageSize = pageSize;
	}

	//-------------------------------------------
	// Add default pagesize to catalog
	//-------------------------------------------	
	public final synchronized void addDefaultPageSizeToCatalog() throws dbexcpException
	{
		insertIntoCatalog(0, m_PageSizeTable[0], 0); 		
	}
	
	//-------------------------------------------
	// Add a new pagesize to cache and
	// catalog
	//-------------------------------------------
	public final synchronized void addPageSizeToCatalog(int pageSize) throws dbexcpException
	{
		int blockId = -1;

		if (pageSize == 0)
			return;
		
		//
		// Check if this pagesize is already configured.
		int index = getPageSizeId(pageSize);
		
		// A size already in the table is accepted without change, so repeated calls insert no
		// duplicate row.
		if (index >= 0)
		{
			return;
		}

		// Here index is always -1, so the first zero slot is taken; before addDefaultPageSize has
		// run, that can be slot 0.
		blockId = (index != 0) ? getFreeEntry() : index;

		if (blockId < 0)	
		{
			String[] inserts = {Integer.toString(pageSize), Integer.toString(MAX_PAGESIZES)};
			throw new dbexcpException(dbexcpConstants.dbexcpTooManyPageSizes, inserts);
		}

		// The catalog row is written first with no files; if insertRow throws, the table stays
		// unchanged.
		insertIntoCatalog(blockId, pageSize, 0); //no file added yet!

		m_PageSizeTable[blockId] = pageSize;	

		//
		// only page sizes up to TBL_MAX_PAGESIZE kb count as the table max
		
		if ( pageSize > m_TableMaxPageSize && pageSize <= TBL_MAX_PAGESIZE ) {
			m_TableMaxPageSize = pageSize;
		}
		
	}

	//-------------------------------------------
	// Constructs a pageid out of pagesize and
	// relative page id 
	//-------------------------------------------
	public int constructPSGroupPageIdFor(int pageSize, int pageIndex)
	{
		// Example: a size held in slot 2 with pageIndex 5 gives (2 << 27) + 5 = 268435461, which
		// is page 5 of relative file 0.
		fileIdMap fid = new fileIdMap(getPageSizeId(pageSize), 0);

		return fid.constructPSGroupPageIdFor(pageIndex);
	}

	public final int getPageSizeInK(int pageSizeId)
	{
		// During recovery the page size table may not be populated yet,
		// so refresh it from the catalog when an entry is missing.
		try
		{
			// Only a zero slot during recovery triggers a reload; an id outside 0 to 15 throws
			// ArrayIndexOutOfBoundsException.
			if (m_RecoveryInProgress && m_PageSizeTable[pageSizeId] == 0)
				initialize();	
		}
		catch(dbexcpException ex)
		{
			System.out.println(" Exception during recovery " + ex );
			// A failed reload reports size 0 to the caller instead of propagating the exception.
			return 0;
		}

		return m_PageSizeTable[pageSizeId];
	}

	public final int getMaxPageSize()
	{
		return m_TableMaxPageSize;
	}

	public final boolean getRecovery()
	{
		return m_RecoveryInProgress;
	}

	public final void setRecovery(boolean setting)
	{
		m_RecoveryInProgress = setting;
	}		

	//-------------------------------------------
	// Reads from the catalog 
	//-------------------------------------------
	
	public synchronized void initialize() throws dbexcpException
	{ 

		// Existing entries are not cleared first, so slots missing from the catalog keep their
		// cached value.
		syscatPageSizeMap map = new syscatPageSizeMap();
		collxnVector vec = map.selectRowArray(0);
		collxnIEnumerator enum1 = vec.elements();

		while(enum1.hasMoreElements())
		{   
			map = (syscatPageSizeMap)enum1.nextElement();

			int pageSize = map.getPageSize();
			int pageSizeId = map.getPageSizeId();

			m_PageSizeTable[pageSizeId] = pageSize;	


			if ( pageSize > m_TableMaxPageSize && pageSize <= TBL_MAX_PAGESIZE ) 
			{
				m_TableMaxPageSize = pageSize;
			}
		}		
	}

	public void close()
	{
		reset();	
	}

	public collxnIEnumerator getAllFileIdMaps() throws dbexcpException
	{
		collxnVector vector = new collxnVector();

		//Check catalog first
		syscatPageSizeMap map = new syscatPageSizeMap();

		collxnVector vec = map.selectRowArray(0);
		collxnIEnumerator enum1 = vec.elements();

		while(enum1.hasMoreElements())
		{   
			map = (syscatPageSizeMap) enum1.nextElement();

			int pageSizeId = map.getPageSizeId();
			int maxFileId =  map.getMaxFileId();

			// The bound is inclusive: maxFileId 2 yields maps for relative files 0, 1 and 2.
			for (int i = 0; i <= maxFileId; i++)
			{
				fileIdMap fid = new fileIdMap(pageSizeId, i);
				vector.addElement(fid); 
			}		
		}

		return vector.elements();
	}
	
	public void upgradeTo4_1(String dbName) throws dbexcpException
	{
		// The MAXFILEID column row is inserted between the start and end calls of the upgrade.
		utilUpgrade upgradeTo4_1 = new utilUpgrade(dbName);
		upgradeTo4_1.start();
		
		syscatColumns col = new syscatColumns();
		col.putTableId(26);
		col.putColumnName("MAXFILEID");
		col.putColumnId(2);
		col.putPosition(2);
		col.putColumnType(4);
		col.putColumnLength(10);
		col.putColumnScale(0);
		col.putNullType((byte) 1);
		col.putDefValue("0");		
		col.insertRow();
		
		upgradeTo4_1.end();
	}

	private synchronized int getPageSizeId(int value)
	{
		// Size 0 maps to id 0, so the scan below never matches an empty slot.
		if (value == 0)
			return 0; 

		for(int i = 0 ; i < MAX_PAGESIZES; i++)
		{
			if (m_PageSizeTable[i] == value)
				return i;
		}

		return -1;
	}

	private synchronized int getFreeEntry()
	{
		for(int i = 0 ; i < MAX_PAGESIZES; i++)
		{
			if (m_PageSizeTable[i] == 0)
				return i;
		}
		return -1;
	}

	private synchronized void insertIntoCatalog(
		int pageSizeId, 
		int pageSize, 
		int maxFileId) throws dbexcpException
	{
		//Inserts a new pagesize
		syscatPageSizeMap map = new syscatPageSizeMap();

		map.putPageSizeId(pageSizeId);
		map.putPageSize(pageSize); 
		map.putMaxFileId(maxFileId);
		map.insertRow();
	}

	private synchronized void updateCatalog(
		int pageSizeId, 
		int pageSize, 
		int maxFileId) throws dbexcpException
	{
		//update pagesize
		syscatPageSizeMap map = new syscatPageSizeMap();

		map.putPageSizeId(pageSizeId);
		map.putPageSize(pageSize); 
		map.putMaxFileId(maxFileId);
		map.updateRow();
	}

	public final synchronized int addNewFileToPageSize(int pageId)
		throws dbexcpException
	{
		// Example: page id (1 << 27) | (3 << 20) | 42 decodes to page size id 1 and relative file
		// 3; the catalog max becomes 4 and the result is 132 << 20 = 138412032, page zero of the
		// new file.
		fileIdMap fid = new fileIdMap(pageId);

		int psId = fid.getPageSizeId();
		int psKB = getPageSizeInK(psId);
		int maxFileId = fid.getRelativeFileId();

		// The size is looked up so the updated row keeps the same size; psKB is 0 if the slot is
		// empty outside recovery.
		updateCatalog(psId, psKB, ++maxFileId);

		fid = new fileIdMap(psId, maxFileId);
		return fid.constructPSGroupPageIdFor(0); 
	}

    private void reset()
    {
        // A fresh array leaves every slot 0, meaning free; m_TableMaxPageSize is not reset.
        m_PageSizeTable = new int[MAX_PAGESIZES];
        for(int i = 0; i<MAX_PAGESIZES; i++)
            m_PageSizeTable[i] = 0;
    }
}
