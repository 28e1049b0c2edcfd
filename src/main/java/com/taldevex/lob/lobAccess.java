package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtValue;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableStatic;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
* Description:
*	This will be the only access point to anyone accessing large objects.
*/

public class lobAccess
{
	private lobField m_LobField = null;
		// Descriptor (first/last page, length) of a lob stored
		// in a chain of lob pages

	private bufferRange m_LobFieldBufferRange = null;
		// Either the lob data itself, when it fits in the page,
		// or the buffer holding the lobField descriptor

/**
 * lobAccess constructor
 *
 */
	public lobAccess()
	{

	}

/**
 * lobAccess
 *
 * @param tb buffer for lobField
 * @param forceNull Flag which determines if we want the content
 * of the buffer. True implies we do not and will be setting
 * the content later.
 */
	public lobAccess(bufferRange tb, boolean forceNull) throws dbexcpException
	{
		// With forceNull the descriptor is not read and m_LobField stays null, so getLobLength
		// falls back to the buffer range length.
		m_LobFieldBufferRange = tb;
		if (forceNull == false)
		{
			m_LobField = new lobField (m_LobFieldBufferRange);
			m_LobField.synchronizeDataBlock(0);	// load from buffer range
		}
	}

	//
	// create lob
	//
	public void createLob(
		refTable tref,
		dtInterface toStore,	// column object in table to hold lob
		dtInterface fromUser	// lob value object that user supplied.
		) throws dbexcpException
	{
		int firstPageId;
		int lastPageId = 0;
		int fromUserLength = 0;
		byte[] srcBlock;
		int pageSize;
		int dataSize;
		int indexPageId = 0;
		lobPage page = null;	// for the return value from allocateLobPage
		lobPage prevPage = null;	// for the return value from allocateLobPage

		//
		// Get input stream
		//
		InputStream is = fromUser.getInputStream();

		//
		// get a LOB page
		//
		int tablePageSize = tref.getTableDef().getTablePageSizeInK();
		// Largest field that can be stored inside a table page of this size.
		int maxFieldSize = tableStatic.findFieldSizeToFitPage(tablePageSize);
		
		boolean dataFitInPage;
		
		// Example: a reader of precision 1000 counts as 3000 bytes and is stored inline only if
		// maxFieldSize is at least 3000.
		if ( is instanceof utilInputStreamFromReader )
		{
			// we are dealing with streams of characters, each character
			// needs 3 bytes when converted to a byte array.
			dataFitInPage = maxFieldSize >= (fromUser.getPrecision() * 3);
		}
		else
		{
			// regular stream of bytes, 1 byte per character or byte
			dataFitInPage = maxFieldSize >= fromUser.getPrecision();
		}		

		// Set on the target before either path, so the column records whether it holds the data
		// inline or a page-chain descriptor.
		toStore.setDataFitInPage(dataFitInPage);
		if(dataFitInPage == true)		
		{
			// Inline case: no pages are allocated; readLob puts the data itself into
			// m_LobFieldBufferRange and m_LobField is left unchanged. The stream is closed here,
			// as the finally block below does for the page chain.
			readLob(toStore, fromUser);
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				// ignored
			}
			return;			
		}		
		
		// The id of this first page is kept as the start of the chain.
		page = tref.getTableAccess().allocateLobPage();

		firstPageId = page.getPageId();

		try
		{
			// Start with the first page and chain down until you hit last
			do
			{
				page.prepareForModify();
				//
				// Read from the stream until the page's lob area is full
				// or the stream ends.
				//

				bufferRange tb = page.getLobArea();
				srcBlock = tb.getDataBlock();
				dataSize = tb.getLength();
				pageSize = 0;
				int nRead = 0;
				// read may return fewer bytes than asked, so reading repeats until the page's lob
				// area is full or the stream returns -1.
				while ( pageSize < dataSize &&
					    (nRead = is.read(
								srcBlock,
								tb.getOffset() + pageSize,
								dataSize - pageSize)
							) != -1  )
				{
					pageSize += nRead;
				}
				fromUserLength += pageSize;
				
				// Checked after each page, so an oversized value fails at the first page whose
				// running total passes the limit. Example: precision 10000 and 4000-byte pages
				// fail on the third page (12000). Error 25201 for SQL type 40, 25230 otherwise.
				if(fromUserLength > toStore.getPrecision())
				{										
					throw new dbexcpException(
						toStore.getSQLType() == dtValue.CLOB ? 
							dbexcpConstants.dbexcpDEStringRightTruncation : 
							dbexcpConstants.dbexcpDEDataRightTruncation, 
						" > " + toStore.getPrecision());					
				}

				// A stream ending exactly as a page fills is seen only on the next page, which
				// then ends the chain holding 0 bytes.
				if (nRead == -1)	// end of the stream with this page having > 0
									// bytes is a valid termination condition
				{
					lastPageId = page.getPageId();
					break;
				}

				// We got a full page and still have more.
				prevPage = page;

				// The next page is obtained before the previous one is released.
				page = (lobPage) prevPage.allocatePage();	  // get a new page to read on.
				prevPage.releasePage();
			}
			while (true);
		}
		catch (IOException e)
		{
			// Read failures become error 82001 with the I/O message.
			throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, e.toString());
		}
		finally
		{
			// Runs on every exit, including the size error; a failure to close is ignored so it
			// cannot replace the exception already being thrown. The current page is released
			// last.
			try
			{
				if (is != null)
				{
					is.close();
				}
			}
			catch (IOException e)
			{
				// ignored
			}
			page.releasePage();
		}

		// Optional check that the bytes stored match what the source reports; a mismatch raises
		// 25201 quoting the declared precision.
		if(dbgaProperties.getPropertiesStreamCheckEnabled())  					
		{  		
			int expected = fromUserLength;
			int len;
			
			if (is instanceof lobInputStream)
			{
				len = ((lobInputStream) is).getLength();				
			}
			else if (is instanceof utilInputStreamFromReader )
			{
				// For a reader the stored byte count can exceed the character count (up to 3 bytes
				// per character), so the declared precision is compared with the reader's own
				// length instead.
				expected = fromUser.getPrecision();
				len = ((utilInputStreamFromReader) is).getLength();					
			}
			else
			{
				len = fromUser.getPrecision();
			}
			
			if(expected != len)
			{					
				throw new dbexcpException(dbexcpConstants.dbexcpDEStringRightTruncation, 
					  " != " + fromUser.getPrecision());				
			}
		}

		//
		// Create an in memory LBF called lob field which contains first and
		// last lob page id and length;
		//
		initLobField(firstPageId, lastPageId, fromUserLength, indexPageId);
	}

/**
 * deleteLob
 *
 * precondition:
 *   tref should be a valid table reference.
 *
 * postcondition:
 *   Delete all pages associated with this
 *   lob field into dispersed free list of pages.
 *
 * @param tref Table reference
 */

	public void deleteLob (refTable tref) throws dbexcpException
	{
		// Frees the chain from the descriptor's first to last page; requires m_LobField, which
		// only chained lobs have.
		tref.getTableAccess ().freeLobPageChain (
					m_LobField.getFirstPageId(),
					m_LobField.getLastPageId()
					);
	}


	public lobField getLobField()
	{
		return m_LobField;
	}

	public bufferRange getBufferRange()
	{
		return m_LobFieldBufferRange;
	}

/**
 * getInputStream
 *
 * @return InputStream which can be used to read the data contained in
 * this internal LOB handle.
 *
 */
	public InputStream getInputStream() throws dbexcpException
	{
		// Reads through the page-chain descriptor, so m_LobField must not be null.
		return new lobInputStream (m_LobField);
	}


/**
 * getLobLength
 *
 * @return int containing the length of the lob field.
 */
	public int getLobLength()
	{
		// A chained lob reports the length stored in its descriptor; an inline lob reports the
		// length of the data range.
		return ((m_LobField != null) ? (m_LobField.getLength()) :
					m_LobFieldBufferRange.getLength() );

	}


	public void setNullBufferRange()
	{
		m_LobFieldBufferRange = bufferRange.getNullBufferRange();
	}

	/**
	 *	initLobField -
	 * 		Initialize the lobField object with the values of
	 * 		firstPage, lastPage, Length. Save these contents
	 *		in the LOB field.
	 *
	 */
	private void initLobField(
					int firstPageId,
					int lastPageId,
					int length,
					int indexPageId
					) throws dbexcpException
	{
		// A fresh 16-byte buffer (lobField.sizeOf()) holds the descriptor, separate from any lob
		// page.
		m_LobFieldBufferRange = new bufferRange(
				new byte[lobField.sizeOf()]);
		m_LobFieldBufferRange.setIndirect (true);
		//
		// Save a copy of the lobField which holds the FP/LP/Length.
		//
		m_LobField = new lobField(m_LobFieldBufferRange);
		// Order matters: clear the fields, fill them, then store; storing earlier would leave the
		// old values in the buffer.
		m_LobField.synchronizeDataBlock(2);	// initialize

		m_LobField.putFirstPageId(firstPageId);
		m_LobField.putLastPageId(lastPageId);
		m_LobField.putLength(length);
		m_LobField.putIndexPageId(indexPageId);

		m_LobField.synchronizeDataBlock(1);	// store to buffer range
	}

	/**
	 *	readLob -
	 * 		Read the lob value supplied by the user into the in-memory
	 *		buffer range, for a lob that fits in the page.
	 *
	 */
	private void readLob(
		dtInterface toStore,		// column object in table to hold lob (target object)
		dtInterface fromUser		// lob value object that user supplied (source object)
	) throws dbexcpException								
	{
		  try 
		  {
			  int fromUserLength=0;
			  // For SQL type 40 the limit is four bytes per unit of precision. Example: precision
			  // 100 allows 400 bytes; other types allow exactly the precision.
			  boolean dt_stringDatatype = (toStore.getSQLType() == dtValue.CLOB);  
			  long recordableLength = 
				  dt_stringDatatype ? 
					 toStore.getPrecision() * 4L:
					 toStore.getPrecision();					 							   
			  
			  byte[] byteArr = null;

			  // Base type 7 is read from its stream into memory; any other base type shares the
			  // user's buffer range directly, without a copy.
			  if(fromUser.getBaseType() == 7)
			  {			  		
				   int len = 
					   dt_stringDatatype?
							fromUser.getPrecision() * 4:
							fromUser.getPrecision();
							
				   // Size of each read only; the total grows without limit in baos.
				   byteArr = new byte[1024] ;
				   ByteArrayOutputStream baos = new ByteArrayOutputStream();
							
				   int rc=0;
								
				   InputStream is =  fromUser.getInputStream(); 		 		 
								 							      
				   // A length of 0 skips reading entirely and yields an empty range.
				   while (((rc = (len == 0 ? 0 : is.read(byteArr,0,byteArr.length))) > 0))
				   {
					  baos.write(byteArr,0,rc);	 		
					  fromUserLength += rc;
				   }	   
				   is.close();
	  
				   m_LobFieldBufferRange = 
					   new bufferRange(
							baos.toByteArray(), 0, fromUserLength);				   				   					   											
			   }
			   else
			   {
				   	m_LobFieldBufferRange = fromUser.getBufferRange();
				    fromUserLength = m_LobFieldBufferRange.getLength();
					byteArr = m_LobFieldBufferRange.getDataBlock();
			   }
				
			  // The check runs after the whole value is read, so m_LobFieldBufferRange has already
			  // been replaced when this throws.
			  if(fromUserLength > recordableLength)
			  {
				  throw new dbexcpException(
						  dt_stringDatatype? 
							  dbexcpConstants.dbexcpDEStringRightTruncation: 
							  dbexcpConstants.dbexcpDEDataRightTruncation,
						  " > " + recordableLength);				  
			  }			  							   					   							
						
		 } 
		 
		 catch(IOException exception) 
		 {			    
			 exception.printStackTrace();			
			 throw new dbexcpException(dbexcpConstants.dbexcpLobReadFailure, exception.toString());
		 }				   
	}
}
