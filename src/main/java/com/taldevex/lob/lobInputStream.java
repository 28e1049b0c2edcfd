package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheStatic;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a LOB front to back by following its page chain through the page cache. At most one page
 * is pinned at a time, and close() or reaching the end releases it.
 */
public class lobInputStream extends InputStream {

	public static final int EOF = -1;

	/** The lobField that this input stream will read from */
	private lobField m_LobField;
	/** The total length of the Lob */
	private int m_LobLength;
	
	/** The starting position in the Lob
	that the next read will query from */
	private int m_CurPosition;
	/** The current lobPage being iterated over */
	private lobPage m_CurPage;
	/** The lob Offset of the current lobPage 
	that the input stream is reading */
	private int m_CurPageLobOffset;
	/** The current bufferRange being read from
	 */
	private bufferRange m_CurPageData;

	/** A minor optimization: a cached copy of a ref
	to a single byte buffer used in read() */
	private byte[] m_OneByteBuf;

	private cacheIPageFactory m_LobPageFactory = new lobPageFactory();
	
	public lobInputStream(lobField fld) throws dbexcpException{
		this.m_OneByteBuf = new byte[1];
		this.m_LobField = fld;
		this.m_CurPosition = 0;
		this.m_CurPage = null;
		this.m_CurPageLobOffset = 0;
		this.m_CurPageData = null;
		
		//Force cache synchronization, if necessary
		//It's canned length may be invlaid
		this.m_LobField.synchronizeDataBlock(0);;				
		this.m_LobLength = m_LobField.getLength();
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#available()
	 */
	public int available() throws IOException{
		// Always 0, which InputStream permits. The end of data is signalled only by read returning
		// EOF.
		return 0;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#close()
	 */
	public void close() throws IOException {
		try {
			releaseResources();
		} catch (dbexcpException ex) {
			throw new IOException("DBException: "+ex.toString());
		}		
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException {
		// Reuses the one-byte buffer, so a single-byte read allocates nothing.
		final int result = read(m_OneByteBuf, 0, 1);
		
		// The 0xFF mask maps the signed byte to 0..255, so a data byte of -1 cannot be mistaken
		// for EOF.
		if (result == EOF)
			return EOF;
		else
			return m_OneByteBuf[0] & 0xFF;
	}
	
	/**
	 * Copies up to length bytes and crosses page boundaries as needed. It returns fewer only when
	 * the LOB ends, returns 0 when length is 0, and returns EOF once the position reaches the LOB
	 * length.
	 */
	public int read(byte[] dest, int offset, int length)throws IOException {
		
		// Reaching the end releases the pinned page. Later calls return EOF again, and the
		// repeated close does nothing because releaseCurrentPage checks for null.
		if (m_CurPosition >= m_LobLength){
			//auto close the stream
			close();
			return EOF;
		}
		
		int srcPosition; //position to copy from
		int nBytesLeft = length;
		int nBytesActuallyRead = 0;

		while(nBytesLeft > 0 && m_CurPosition < m_LobLength){
			try {
				// Pins the page holding m_CurPosition. Database errors surface to callers as
				// IOException.
				moveIntoPosition();
			} catch (dbexcpException ex) {
				throw new IOException("Unexpected DBException: "+ex.toString());
			} //end catch

			int nBytesToDeliverNow;
			
			//The requested range is within the current LOB page
			//and start address within this page
			srcPosition = m_CurPosition - m_CurPageLobOffset;
			// The min clips the last page, whose usable area can be longer than the data left.
			// Example: area 100, LOB 250, page offset 200, position 230 gives srcPosition 30 and
			// min(100, 50) - 30 = 20 bytes.
			final int nPageDataRemaining =  Math.min(m_CurPageData.getLength(),
					m_LobLength - m_CurPageLobOffset) - srcPosition;
			
			nBytesToDeliverNow = Math.min(nBytesLeft, nPageDataRemaining);
									
			// The bufferRange offset is added because the range is a window into a larger data
			// block.
			System.arraycopy(
					//source
					m_CurPageData.getDataBlock(),
					//start source offset					
					m_CurPageData.getOffset() + srcPosition,
					
					//destination
					dest,
					
					//destination offset of the internal tuple
					offset + nBytesActuallyRead,
					
					//length					
					nBytesToDeliverNow);

			nBytesActuallyRead += nBytesToDeliverNow;
			nBytesLeft -= nBytesToDeliverNow;
			m_CurPosition += nBytesToDeliverNow;
		} //end while (nBytesLeft > 0 && ...)
				
		return nBytesActuallyRead;
	}

	/**
	 * Only moves the position, and the page is loaded on the next read. The result is clamped to
	 * the LOB end: with length 100, position 90 and skip 50, it returns 10.
	 */
	public long skip(long nBytesToSkip) throws IOException{
		final long newPosition = m_CurPosition + nBytesToSkip;
		
		final int fromPosition = m_CurPosition;
		int toPosition = (int) newPosition;

		if (newPosition > m_LobLength)
			toPosition = m_LobLength;
		
		final int nBytesSkipped = toPosition - fromPosition;
		m_CurPosition = toPosition;
		
		return nBytesSkipped;
	}

	public int getLength() {
		return m_LobLength;
	}
		
	/**
	 * Stays on the current page if it covers the position. At the exact end of that page it
	 * follows the next-page link. Position 0 reloads the first page, and any other case walks the
	 * chain from the first page.
	 */
	private void moveIntoPosition() throws dbexcpException{		
		if (m_CurPage != null){
			//We're already ok
			if (m_CurPosition >= m_CurPageLobOffset && 
				m_CurPosition < (m_CurPageLobOffset + m_CurPageData.getLength()) )
					return;
				
			//Just get next one
			if (m_CurPosition == m_CurPageLobOffset + m_CurPageData.getLength()){
				//Just get the next lobPage
					final int nextPageId = m_CurPage.getNextPageId();
					final int lobOffsetOfNextPage = m_CurPageLobOffset + m_CurPageData.getLength();
					moveToPage(nextPageId, lobOffsetOfNextPage, true);
					return;
			}
		}

		//For now, let's brute force this
		
		//first reset
		if (m_CurPosition == 0){
			moveToPage(m_LobField.getFirstPageId(), 0, true);
			return;
		}
		
		//Just scroll through pages till we get to the one we need
		if (m_CurPage == null)
			moveToPage(m_LobField.getFirstPageId(), 0, true);
		
		// A page's LOB offset is the sum of the usable lengths of all pages before it in the
		// chain.
		while(m_CurPosition >= m_CurPageLobOffset + m_CurPageData.getLength()){
			final int nextPageId = m_CurPage.getNextPageId();
			final int lobOffsetOfNextPage = m_CurPageLobOffset + m_CurPageData.getLength();
			moveToPage(nextPageId, lobOffsetOfNextPage, true);
		}
	}
	
	/**
	 * Releases the current page before pinning the next one, so only one page is held. When
	 * atStart is false, lobOffsetOfPage is the offset of the page's last byte: last byte 299 with
	 * area 100 gives start 200.
	 */
	private void moveToPage(int nextPageId, int lobOffsetOfPage, boolean atStart) throws dbexcpException{		
		//Release the current page, if necessary
		//We may not need it again
		releaseCurrentPage();
		
		m_CurPage = (lobPage) cacheStatic.getPage(nextPageId, m_LobPageFactory);
		m_CurPageData = m_CurPage.getLobArea();
		if (atStart)
			m_CurPageLobOffset = lobOffsetOfPage;
		else
			m_CurPageLobOffset = lobOffsetOfPage - (m_CurPageData.getLength() - 1);
	}
	
	/**
	 * The index is released before moving to the page. A missing entry raises 82000 with the
	 * requested offset and the last valid offset.
	 */
	private void moveToPageUsingIndex(int lobOffset)throws dbexcpException{
		final lobIndex idx = new lobIndex(m_LobField.getIndexPageId());		
		
		lobIndexEntry entry = idx.getEntry(lobOffset);
		
		idx.releaseResources();
		
		if (entry == null){
			Object[] args = new Object[]{
				new Integer(lobOffset),
				new Integer(m_LobLength-1)};
			
			throw new dbexcpException(dbexcpConstants.dbexcpLobOffsetOutOfRange, args);
		}//end if (entry == null)
		
		
		//The lobOffset we want is existing in this page at the returned			
		//offset relative to the start of this page
		moveToPage(entry.getLobPageId(), entry.getOffsetOfLastByteInPage(), false);
		
	}
	
	/**
	 * Clearing the page and data lets moveIntoPosition see that no page is pinned.
	 */
	private void releaseCurrentPage() throws dbexcpException{
		if (m_CurPage != null){					
			m_CurPage.releasePage();
			m_CurPage = null;
			m_CurPageData = null;
			m_CurPageLobOffset = 0;
		}
	}
	
	private void releaseResources() throws dbexcpException{
		releaseCurrentPage();
	}
}
