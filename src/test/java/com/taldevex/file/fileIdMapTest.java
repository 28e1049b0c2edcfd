/*
 * Unpacks and builds 31-bit page ids and checks file-name suffixes and filters. The page number
 * sits in the low 20 bits, the relative file id in bits 20–26, the page-size id in bits 27–30, and
 * the file id in bits 20–30.
 */
package com.taldevex.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;

class fileIdMapTest
{
	@Test
	void decodesPageIdFields()
	{
		// 0x10300005 gives page-size id 0x10300005 >> 27 = 2, relative id 0x103 & 0x7F = 3, file
		// id 0x103 = 259 and page number 5.
		fileIdMap m = new fileIdMap(0x10300005);
		assertEquals(259, m.getFileId());
		assertEquals(2, m.getPageSizeId());
		assertEquals(3, m.getRelativeFileId());
		// With every bit set, each field is at its maximum: 15, 127 and 0x7FF = 2047.
		m = new fileIdMap(0x7FFFFFFF);
		assertEquals(15, m.getPageSizeId());
		assertEquals(127, m.getRelativeFileId());
		assertEquals(2047, fileIdMap.getFileId(0x7FFFFFFF));
	}

	@Test
	void pageZeroIdsDropLowBits()
	{
		assertEquals(0x10300000, fileIdMap.getPageZeroId(0x10300005));
		// Clearing the relative-file bits as well as the page bits leaves only the page-size id.
		assertEquals(0x10000000, fileIdMap.getFileZeroPageZeroId(0x10300005));
	}

	@Test
	void constructsPageIdFromPageSizeAndFile()
	{
		// The file id is 2 << 8 | 3 = 259, and page 5 is put into the low 20 bits.
		fileIdMap m = new fileIdMap(2, 3);
		assertEquals(259, m.getFileId());
		assertEquals(0x10300005, m.constructPSGroupPageIdFor(5));
	}

	@Test
	void maxPageNumberIsLast20BitValue()
	{
		assertTrue(fileIdMap.checkForMaxPageNumber(0x100FFFFF));
		assertFalse(fileIdMap.checkForMaxPageNumber(0x100FFFFE));
	}

	@Test
	void maxFileIdReadsOnlyRelativeFileBits()
	{
		// 0x17F00005 has relative id 0x7F = 127, 0x17EFFFFF has 126, and 0x03F00000 has only 63.
		assertTrue(fileIdMap.checkForMaxFileId(0x17F00005));
		assertFalse(fileIdMap.checkForMaxFileId(0x17EFFFFF));
		assertFalse(fileIdMap.checkForMaxFileId(0x03F00000));
	}

	@Test
	void extNameOmitsZeroIds()
	{
		// A zero part is dropped from the suffix, so both zeros give an empty suffix.
		assertEquals("", new fileIdMap(0, 0).getFileExtName());
		assertEquals("$2", new fileIdMap(2, 0).getFileExtName());
		assertEquals("$$3", new fileIdMap(0, 3).getFileExtName());
		assertEquals("$2$$3", new fileIdMap(0x10300000).getFileExtName());
	}

	@Test
	void filterMatchesPrefix()
	{
		fileNameFilter f = new fileNameFilter("db");
		assertTrue(f.accept(null, "db$1"));
		assertFalse(f.accept(null, "xdb"));
	}

	@Test
	void filterMatchesPrefixAndExtension()
	{
		fileNameFilter f = new fileNameFilter("db", ".log");
		File d = new File(".");
		assertTrue(f.accept(d, "db1.log"));
		assertFalse(f.accept(d, "db1.dat"));
		assertFalse(f.accept(d, "x.log"));
	}
}
