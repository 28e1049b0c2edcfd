/*
 * Runs a slotted data page and the table catalog against a real database that is opened through a
 * session in a temporary home directory. Rows are placed in one cached page until it is full, then
 * deleted, reused, updated and counted before the page is released. After that, a CREATE TABLE
 * goes through the same session, and the column definitions are read back from the catalog.
 */
package com.taldevex.dpage;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.cache.cacheStatic;
import com.taldevex.collxn.collxnVector;
import com.taldevex.def.defTable;
import com.taldevex.session.sessionManager;
import com.taldevex.session.sessionSession;
import com.taldevex.syscat.syscatTables;
import org.junit.jupiter.api.Test;

/** The slotted page and the catalog, on a database opened through a session. */
public class dpageDataPageTest
{
	@Test
	void slotsFillReuseAndCompact() throws Exception
	{
		// db.home is set before the session opens, so the database files land in a fresh temporary
		// directory.
		System.setProperty("db.home", java.nio.file.Files.createTempDirectory("db").toString());
		sessionSession s = sessionManager.getSessionManager().openSession("pages", null, null);
		try
		{
			s.getTransaction();
			// Page 40 comes from the cache, built by the data-page factory, and it must be made
			// writable before any insert.
			dpageDataPage p = (dpageDataPage) cacheStatic.getPage(40, dpageDataPageFactory.m_Factory);
			p.prepareForModify();
			byte[] row = new byte[1300];
			// insertRow hands out slot numbers in order. Three 1300-byte rows plus a 2-byte row
			// leave too little room for a fourth 1300-byte row, which is refused with -1.
			assertEquals(0, p.insertRow(row));
			assertEquals(1, p.insertRow(new byte[] { 7, 8 }));
			assertEquals(2, p.insertRow(row));
			assertEquals(3, p.insertRow(row));
			assertFalse(p.fits(1300));
			assertEquals(-1, p.insertRow(row));
			p.deleteRow(0);
			assertNull(p.getRow(0));
			assertTrue(p.fits(1300));
			// The freed slot 0 takes a row 10 bytes longer than the one deleted, so the freed
			// space has to be gathered into one usable piece.
			assertEquals(0, p.insertRow(new byte[1310]));
			assertEquals(1310, p.getRow(0).getLength());
			assertTrue(p.updateRow(1, new byte[] { 9 }));
			assertEquals(9, p.getRow(1).getDataBlock()[p.getRow(1).getOffset()]);
			// The count stays at 4 because the deleted slot was reused rather than a fifth slot
			// being added.
			assertEquals(4, p.getSlotCount());
			p.releasePage();

			// The page is released before the SQL runs. The catalog keeps names in upper case and
			// keeps the default as its quoted SQL text.
			s.execute("CREATE TABLE cat (a INTEGER NOT NULL, b VARCHAR(5) DEFAULT 'q', c DECIMAL(6,2))", null);
			defTable d = syscatTables.getTableDef("PUBLIC", "CAT");
			collxnVector c = d.getColumnDefVector();
			assertEquals(3, c.size());
			assertEquals("B", ((com.taldevex.def.defColumn) c.elementAt(1)).getName());
			assertEquals("'q'", ((com.taldevex.def.defColumn) c.elementAt(1)).getDefault());
			assertFalse(((com.taldevex.def.defColumn) c.elementAt(0)).isColumnNullable());
			assertEquals(2, ((com.taldevex.def.defColumn) c.elementAt(2)).getColumnScale());
			// Asking for a table that does not exist gives null, not an error.
			assertNull(syscatTables.getTableDef("PUBLIC", "NONE"));
		}
		finally
		{
			s.close();
		}
	}
}
