package com.taldevex.lob;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

	/**
	 * In-memory copy of a 16-byte lob descriptor. Fields change only in memory until
	 * synchronizeDataBlock(1) writes them. The byte order is set there: first page, last page,
	 * index page, length.
	 */
	class lobField implements bufferIStructure, cacheConstants
	{

		private static final int m_sizeofStruct = 16;
			// Size of lobField.
			// 4 bytes for First page id
			// 4 bytes for Last page id
			// 4 bytes for Index page id
			// 4 bytes for length
		private bufferRange 	m_range;
		private int		m_FirstPageId;
		private int		m_LastPageId;

		private int		m_IndexPageId;
			// Pointer to an index structure.
			// This index has intervals.
		private int		m_Length;
			// Physical length of the large object in bytes.

		//
		// constructor - maps the structure onto the bytes of refb
		// starting at offset.
		//
		public lobField(byte[] refb, int offset) throws dbexcpException
		{
			// The structure covers bytes offset through offset+15 of refb. Example: offset 8
			// covers bytes 8 to 23.
			m_range = new bufferRange (refb, offset, m_sizeofStruct);
		}

/**
 * lobfield - constructor
 *
 * @param refb bufferRange to map the lob field.
 */
		public lobField(bufferRange refb) throws dbexcpException
		{
			//
			// duplicate bufferrange to keep data_offset as well as used_length
			//
			m_range = refb.duplicate ();

			// limit the range to the size of this structure
			m_range.setLength (m_sizeofStruct);
		}

		//
		// getters and setters for the variables
		//
		public int getFirstPageId()
		{
			return m_FirstPageId;
		}

		public void putFirstPageId(int fpId)
		{
			m_FirstPageId = fpId;
		}

		public int getLastPageId()
		{
			return m_LastPageId;
		}

		public void putLastPageId(int lpId)
		{
			m_LastPageId = lpId;
		}

		public int getIndexPageId()
		{
			return m_IndexPageId;
		}

		public void putIndexPageId(int ipId)
		{
			m_IndexPageId = ipId;
		}

		public int getLength()
		{
			return m_Length;
		}

		public void putLength(int length)
		{
			m_Length = length;
		}

/**
 * How big is this structure.
 *
 */
		public static int sizeOf()
		{
			return m_sizeofStruct;
		}

/**
 * initialize
 *
 */
		public void initialize() throws dbexcpException
		{
			// 0 in every field is the state before any lob pages exist.
			m_FirstPageId = 0;
			m_LastPageId = 0;
			m_IndexPageId = 0;
			m_Length = 0;
		}

/**
 * toString
 *
 * @return String which has printable contents
 * of large object field.
 */
		public String toString()
		{
			String str = "lobField(";

			str += "FirstPageId=" + m_FirstPageId;
			str += ", LastPageId=" + m_LastPageId;
			str += ", IndexPageId=" + m_IndexPageId;
			str += ", Length=" + m_Length;
			str += ")";
			return (str);
		}

/**
 * synchronizeDataBlock
 *
 * @param flag mappinf flag - 0 loads the struct from the buffer range,
 * 1 stores the struct into the buffer range, 2 initializes the struct.
 *
 */
		public void synchronizeDataBlock(int flag) throws dbexcpException
		{
			bufferOutputStream os;
			bufferInputStream is;

			// Any flag other than 0, 1 or 2 does nothing.
			switch (flag)
			{
				case 0:
					is = new bufferInputStream(m_range);
					// Must read in the same order that case 1 writes, or the fields swap.
					m_FirstPageId = is.getInt();
					m_LastPageId = is.getInt();
					m_IndexPageId = is.getInt();
					m_Length = is.getInt();
					break;

				case 1:
					// Four 4-byte ints fill exactly m_sizeofStruct, 16 bytes.
					os = new bufferOutputStream(m_range);
					os.putInt(m_FirstPageId);
					os.putInt(m_LastPageId);
					os.putInt(m_IndexPageId);
					os.putInt(m_Length);
					break;

				// Resets the in-memory fields only; the buffer keeps its bytes until case 1
				// stores.
				case 2:
					initialize();
					break;
			}
		}

	}
