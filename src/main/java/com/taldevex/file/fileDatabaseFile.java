package com.taldevex.file;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.crypto.cryptoBlockCipher;
import com.taldevex.crypto.cryptoUtils;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.exclude.excludeList;
import com.taldevex.session.sessionManager;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

public class fileDatabaseFile extends fileGenericFile implements cacheConstants {

	cryptoBlockCipher m_BlockCipher = null;
	int m_blockIterations = 0;

	/*
		pageSize - page size in KB
		mode - may be any valid java file open string
	*/
	public fileDatabaseFile(File fname, int pageSize, String mode)
		throws IOException, dbexcpException {

		// Field initializers, including m_encAvailable = true further down, run right after this
		// call and before the assignment below, so the assignment below is the value that holds.
		super(fname, mode);

		m_encAvailable = !excludeList.getExcludeList().isClassExcluded("encryption");

		if ( m_encAvailable ) {
			//
			// load the d/b encryption key
			String key = 
				dbgaProperties.getPropertiesKeyDatabaseEncryption();
			String algo = 
				dbgaProperties.getPropertiesDatabaseCryptoAlgorithm();
			if ( !algo.equalsIgnoreCase("<none>")) {
				m_BlockCipher = cryptoUtils.getCipherFromName(algo, key);
			}

			//
			// handle the cypher if specified
			if (m_BlockCipher != null) {
				if ((pageSize * 1024) % m_BlockCipher.blockSize() != 0) {
					String err = "the page size is not an even multiple " +
							 "of the cipher block size";
					System.out.println(err);
					sessionManager.getSessionManager().printErrorInfo(err);

					throw new dbexcpException(dbexcpConstants.dbexcpInternalError, err);
				}

				// Number of cipher blocks per page. For example, a 4 KB page with a 16-byte block
				// gives 4096 / 16 = 256 blocks.
				m_blockIterations = (pageSize * 1024) / m_BlockCipher.blockSize();
			}
		}
	}

	/*
		Write cacheCorePage to this file's position which is determined from the page size
	    and page id.
	*/
	static int gapCount = 0;
	static int pagesInGap = 0;
	public void writePage(cacheCorePage scan)
		throws IOException, dbexcpException {

		// Must run before getBytes() below, because the bytes written are taken after this call.
		scan.synchronizeDataBlock(1);

		// do gap filling on write.
		//
		// the page position is page size times the page number (lower 20 bits of the page id);
		// anything between the current end of file and that position is filled with zeros.

		long fileLength = this.length();
		// Byte offset of the page, minus the current length. For example, a 4096-byte page number
		// 5 sits at 20480; with an 8192-byte file, 12288 zero bytes are written first. Only the
		// lower 20 bits are the page number within this file.
		long gap = (((long)scan.getPageSize() * ((scan.getPageId()) & 0xfffff)) - fileLength);

		if (gap > 0) {

			// position at the end of the file so the gap can be filled in.
			this.seek(fileLength);

			gapCount++;

			while (gap > 0) {
				byte[] ba = bufferRange.getZeroBlock();

				int sz = ba.length;

				// The last chunk is cut to the remaining gap, so the file ends exactly at the page
				// offset.
				if (gap < sz) {
					sz = (int)gap;
				}
				this.write(ba, 0, sz);
				gap -= sz;

				pagesInGap++;
			}
		}

		// After gap filling the pointer already sits at the page offset, so seekPage does no extra
		// seek.
		seekPage(scan);

		if (m_BlockCipher != null) {
			byte[] workingBytes = scan.getBytes();
			byte[] outBytes = new byte[workingBytes.length];
			// Each block is enciphered into a separate buffer, so the cached page bytes stay in
			// plain form.
			for (int i = 0; i < m_blockIterations; i++) {
				m_BlockCipher.encrypt(workingBytes, i * m_BlockCipher.blockSize(),
					outBytes, i * m_BlockCipher.blockSize());
			}
			write(outBytes);
		} else {
			write(scan.getBytes());
		}
	}


	public void readPage(cacheCorePage scan)
		throws IOException, EOFException, dbexcpException {

		// force a good seek
		seekPage(scan);

		// read the bytes
		if (m_BlockCipher != null) {
			byte[] workingBytes = scan.getBytes();
			// The file bytes go to a scratch array and are deciphered block by block into the
			// page's own buffer.
			byte[] inBytes = new byte[workingBytes.length];
			readFully(inBytes);

			// A page in a gap that writePage filled with plain zeros stays all zeros.
			int n = java.util.Arrays.equals(inBytes, new byte[inBytes.length]) ? 0 : m_blockIterations;
			for (int i = 0; i < n; i++) {
				m_BlockCipher.decrypt(inBytes, i * m_BlockCipher.blockSize(),
					workingBytes, i * m_BlockCipher.blockSize());
			}

		} else {
			readFully(scan.getBytes());
		}

		// Runs only after the page buffer holds the plain bytes.
		scan.synchronizeDataBlock(0);
	}



	// methods used by cacheDiskWorker
	protected void seekPage(cacheCorePage scan)
		throws IOException {
		long pagePtr = 0;

		// Same offset rule as the gap filling in writePage: lower 20 bits of the page id times the
		// page size.
		pagePtr = (long)(scan.getPageId() & 0xfffff) *
			scan.m_pageSize;

		if (this.getFilePointer() != pagePtr) {
			this.seek(pagePtr);
		}
	}

	static public File constructDatabaseFile(String filename) {
		return fileGenericFile.constructFile(filename, ".dbn");
	}

	public static File constructDatabaseFile(String name, int num) {
		// File number num gives name + "$" + num, for example "db$3", before the extension is
		// added.
		return constructDatabaseFile(name + "$" + Integer.toString(num));
	}


	public static File getHomeDir() {
		return fileGenericFile.getHomeDir();
	}

	public static File constructDatabaseLockFile(String filename) {
		return fileGenericFile.constructFile(filename, ".lck");
	}

	public void sync() throws dbexcpException {
		try {
			getFD().sync();
		} catch (Exception e) {
			throw new dbexcpException(dbexcpConstants.dbexcpLogMgrError,
				e.toString());
		}
	}

	/**
	 * Reset in the constructor from the exclude list; see the constructor.
	 */
	private boolean m_encAvailable = true;
}
