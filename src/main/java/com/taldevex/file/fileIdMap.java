package com.taldevex.file;

/**
 * Page id layout: bits 0-19 are the page number, bits 20-26 the relative file id (0..MAXFILEID),
 * and bits 27 and up the page size id. The file id is the page id shifted right by 20.
 */
public class fileIdMap {

	private int m_PageSizeId;
	private int m_RelativeFileId;
	private int m_FileId;

	private static int m_PageTableIndex = 0;

	private static final int MAXFILEID = 0x007F;

	public fileIdMap(int pageId) {
		m_FileId = findFileId(pageId);

		decodeFileId();
	}

	fileIdMap(int pageSizeId, int


		fileId) {
		m_PageSizeId = pageSizeId;
		m_RelativeFileId = fileId;

		buildFileId();
	}

	public int constructPSGroupPageIdFor(int pageId) {
		return (buildPageZeroIdForPSGroup() + pageId);
	}

	public int getFileId() {
		return m_FileId;
	}

	public final String getFileExtName() {
		// For example, page size id 2 and relative file 3 give "$2$$3". Ids of zero add nothing,
		// so file 0 of page size 0 gives "".
		return((m_PageSizeId == 0 ? "":("$" + m_PageSizeId)) +
				(m_RelativeFileId== 0 ? "":("$$" + m_RelativeFileId)));
	}

	public final int getPageSizeId() {
		return m_PageSizeId;
	}

	public int getRelativeFileId() {
		return m_RelativeFileId;
	}

	//
	// return true if the input page_id is at the max page number
	public static boolean checkForMaxPageNumber(int pgid) {

		// take the lower 20 bits from the input
		// if the number is the highest possible for the page number position, then we are at the max
		if ((pgid & 0xfffff) >= (0xfffff)) {
			// 0xFFFFF is the last page number a file can hold.
			return true;
		}
		return false;
	}

	public static boolean checkForMaxFileId(int fileid) {
		//
		// shift off the page number bits
		fileid >>= 20;

		//
		// keep only the bits occupied by the relative file id
		fileid &= MAXFILEID;

		// Relative file id 127 is the last one that fits in its 7 bits.
		if (fileid == (MAXFILEID)) {
			return true;
		}
		return false;
	}


	public static int getFileId(int pageid) {
		return(findFileId(pageid));
	}

	public static int getPageZeroId(int pageid) {
		return(findFileId(pageid) << 20);
	}

	public static int getFileZeroPageZeroId(int pageid) {
		// Keeps only the page size id bits. For example, 0x10300005 gives 0x10000000.
		return (pageid >> 27) << 27;
	}

	private void buildFileId() {
		// For example, page size id 2 and relative file 3 give (2 << 7) + 3 = 259, and a page zero
		// id of 259 << 20 = 0x10300000.
		m_FileId = (m_PageSizeId << 7);
		m_FileId += m_RelativeFileId;
	}

	private int buildPageZeroIdForPSGroup() {
		return ((m_FileId << 20));
	}

	private void decodeFileId() {
		m_PageSizeId = (m_FileId >> 7);
		m_RelativeFileId = (m_FileId & 0x007F);
	}

	/*
	 * extracts the fileid from the pageid
	 * fileid is the bits above the lower 20 page number bits
	 */
	private static int findFileId(int pageid) {
		return(pageid >> 20);
	}
}
