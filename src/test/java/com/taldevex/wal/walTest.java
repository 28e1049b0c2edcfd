/*
 * Checks that walLogFile appends records at rising offsets and that walLogRecord.readLog finds
 * each one by its LSN, including after the file is closed and opened again. Before each test,
 * db.home points at a fresh JUnit temp directory, so log "w1" is opened there; it is closed after
 * each test.
 */
package com.taldevex.wal;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.replication.replicationLog;
import com.taldevex.table.tableLog;
import java.nio.file.Path;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class walTest
{
	@TempDir
	Path m_Dir;

	@BeforeEach
	void open() throws Exception
	{
		System.setProperty("db.home", m_Dir.toString());
		walLogFile.open("w1");
	}

	@AfterEach
	void close() throws Exception
	{
		walLogFile.close();
	}

	static replicationLog rep(walLSN l) throws Exception
	{
		return new replicationLog(walLogRecord.readLog(l));
	}

	@Test
	void recordsReadBackAfterReopenAndNewOnesFollow() throws Exception
	{
		// The two replication records and the table record get increasing byte offsets in write
		// order.
		walLSN b = new replicationLog((byte) 1, (byte) 27).writeLog();
		walLSN e = new replicationLog((byte) 2, (byte) 28).writeLog();
		byte[] img = { 9, 8, 7 };
		walLSN t = new tableLog(42, img).write();
		assertTrue(b.getBytesOffset() < e.getBytesOffset() && e.getBytesOffset() < t.getBytesOffset());
		walLogFile.close();
		// After reopening, a new record lands past the last old one, so opening appends rather
		// than starting over.
		walLogFile.open("w1");
		walLSN n = new replicationLog((byte) 1, (byte) 27).writeLog();
		assertTrue(n.getBytesOffset() > t.getBytesOffset());
		replicationLog r = rep(b), s = rep(e);
		assertTrue(r.isReplicationBeginInclude() && s.isReplicationEndInclude());
		assertEquals(1, r.getLogType());
		assertEquals(2, s.getLogType());
		walLogRecord x = walLogRecord.readLog(t);
		assertEquals(3, x.getClassType());
		tableLog tl = new tableLog();
		// The raw record is copied into an empty tableLog to read back its page id and image.
		tl.duplicate(x);
		assertEquals(42, tl.getPageId());
		assertArrayEquals(img, tl.getImage());
		assertEquals(27, rep(n).getRecType());
	}

	@Test
	void badLSNFails() throws Exception
	{
		walLSN a = new replicationLog((byte) 1, (byte) 27).writeLog();
		// The table record's image alone is eight bytes, so seven bytes past its start is inside
		// it. That offset fails with 60000, as do one byte past the first record's start, offset
		// 99, and a first component of 1.
		int z = new tableLog(0, new byte[8]).write().getBytesOffset() + 7;
		for (walLSN l : new walLSN[] { new walLSN(0, a.getBytesOffset() + 1), new walLSN(0, z),
			new walLSN(0, 99), new walLSN(1, a.getBytesOffset()) })
			assertEquals(60000, assertThrows(dbexcpException.class, () -> walLogRecord.readLog(l))
				.getErrorCode());
	}
}
