/*
 * Tests a btree index end to end on a database that a session opens in a new temporary home
 * directory. It inserts 3000 keys with duplicate values and NULLs, in an order that splits the
 * root. It then compares full and partial scans with the expected sort order and deletes exact key
 * and row pairs. Finally, it drops the tree and checks that every page the tree allocated is
 * handed out again.
 */
package com.taldevex.btree;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dt.dtValue;
import com.taldevex.session.sessionManager;
import com.taldevex.session.sessionSession;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.stream.*;
import org.junit.jupiter.api.Test;

/** A btree on a database opened through a session: splits, scans, deletes, drop. */
public class btreeTest
{
	/** Row i's element: i % 700, NULL for 0. */
	static Integer val(int i)
	{
		// With 3000 rows, the values 1 to 299 and NULL occur 5 times each and 300 to 699 occur 4
		// times each. For example, value 350 comes from rows 350, 1050, 1750 and 2450.
		return i % 700 == 0 ? null : i % 700;
	}

	/**
	 * A row of -1 makes a search key with a value but no row data. Otherwise the row goes in as an
	 * 8-byte big-endian long, which is why scan reads the int at offset 4.
	 */
	static btreeKey key(Integer v, int row)
	{
		btreeKey k = new btreeKey();
		k.addElement(dtValue.of(v));
		if (row >= 0)
			k.setData(new bufferRange(ByteBuffer.allocate(8).putLong(row).array()));
		return k;
	}

	static List<Integer> scan(btreeIndex x, btreeKey from) throws Exception
	{
		List<Integer> l = new ArrayList<Integer>();
		collxnIEnumerator e = x.elements(from);
		while (e.hasMoreElements())
			l.add(((btreeKey) e.nextElement()).getData().getInt(4));
		return l;
	}

	@Test
	void splitScanDeleteDrop() throws Exception
	{
		// The temporary home gives the session a fresh database file on each run.
		System.setProperty("db.home", java.nio.file.Files.createTempDirectory("db").toString());
		sessionSession s = sessionManager.getSessionManager().openSession("bt", null, null);
		try
		{
			s.getTransaction();
			cacheManager cm = cacheManager.getCacheManager();
			// The first free page id before the tree exists, used at the end to check that drop
			// frees each page the tree took.
			int first = cm.getHeader(cacheManager.HDR_NEXTPAGE);
			btreeCreate c = new btreeCreate();
			c.create(0, 0);
			int root = c.getPageId();
			List<Integer> rows = IntStream.range(0, 3000).boxed().collect(Collectors.toList());
			Collections.shuffle(rows, new Random(5));
			// Values of 350 and above sort first (false before true), then values below 350 and
			// NULL. Each group is shuffled, so the inserts fill the upper key range before the
			// lower one.
			rows.sort(Comparator.comparing(i -> val(i) == null || val(i) < 350));
			btreeIndex x = new btreeIndex(root);
			for (int i : rows)
				x.insertKey(key(val(i), i));
			btreePage p = btreeIndex.page(root);
			p.releasePage();
			// A root that is not a leaf proves that at least one split happened.
			assertFalse(p.isLeaf());
			// The expected scan order puts NULL first (as -1), then sorts by value, with ties
			// broken by row number.
			rows.sort(Comparator.comparing((Integer i) -> val(i) == null ? -1 : val(i)).thenComparing(i -> i));
			assertEquals(rows, scan(x, null));
			// A search key with no row positions the scan at the first entry whose value is 350.
			assertEquals(rows.stream().filter(i -> val(i) != null && val(i) >= 350).collect(Collectors.toList()), scan(x, key(350, -1)));

			// A delete needs both the value and the row. The second delete finds nothing, and row
			// 351 holds value 351, not 350.
			assertTrue(x.deleteKey(key(350, 1050)));
			assertFalse(x.deleteKey(key(350, 1050)));
			assertFalse(x.deleteKey(key(350, 351)));
			// The three remaining 350 entries follow in row order, then the first 351 entry, which
			// is row 351.
			assertEquals(List.of(350, 1750, 2450, 351), scan(x, key(350, -1)).subList(0, 4));
			assertTrue(x.containsKey(key(350, -1)));
			for (int i : List.of(350, 1750, 2450))
				assertTrue(x.deleteKey(key(350, i)));
			assertFalse(x.containsKey(key(350, -1)));
			assertTrue(x.containsKey(key(null, -1)));
			// i % 700 never yields 700, so this value is absent.
			assertFalse(x.containsKey(key(700, -1)));
			// 3000 inserted minus the 4 deleted entries for value 350.
			assertEquals(2996, scan(x, null).size());

			int end = cm.getHeader(cacheManager.HDR_NEXTPAGE);
			c.drop();
			Set<Integer> ids = new TreeSet<Integer>();
			// After drop, allocating end minus first ids must return exactly that range, and the
			// next id is end. This shows each freed page came back and no other page did.
			for (int i = first; i < end; i++)
				ids.add(cm.allocatePageId());
			assertEquals(IntStream.range(first, end).boxed().collect(Collectors.toSet()), ids);
			assertEquals(end, cm.allocatePageId());
		}
		finally
		{
			s.close();
		}
	}
}
