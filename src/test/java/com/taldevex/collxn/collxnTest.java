/*
 * Unit tests for the collection classes: two LRU hashtables, a sorted vector, a sparse vector and
 * an enumerator that skips nulls. The LRU tables are walked from the least to the most recently
 * used entry. Helpers turn a collection's order into one string, so each test checks the order
 * with a single assert.
 */
package com.taldevex.collxn;

import static org.junit.jupiter.api.Assertions.*;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.sort.sortISortable;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class collxnTest
{
	/**
	 * Compares by v alone, so a sorted vector orders these elements by number.
	 */
	static final class S implements sortISortable
	{
		final int v;

		S(int v)
		{
			this.v = v;
		}

		public int compareTo(Object o)
		{
			return Integer.compare(v, ((S) o).v);
		}
	}

	/**
	 * Follows getNext from the least recently used entry, so the string lists values from oldest
	 * to newest use.
	 */
	static String order(collxnLRUObjHashtable t)
	{
		String s = "";
		for (collxnLRUObjHashEntry e = t.getLeastRecentlyUsed(); e != null; e = e.getNext())
			s += e.getValue();
		return s;
	}

	/**
	 * Writes each page as its index in p, so "120" means page 1 is least recent and page 0 is most
	 * recent.
	 */
	static String order(collxnLRUHashtable t, cacheCorePage[] p) throws Exception
	{
		String s = "";
		for (collxnIEnumerator e = t.elements(); e.hasMoreElements();)
			s += Arrays.asList(p).indexOf(e.nextElement());
		return s;
	}

	static String sorted(collxnVector v)
	{
		String s = "";
		for (int i = 0; i < v.size(); i++)
			s += ((S) v.elementAt(i)).v;
		return s;
	}

	static collxnLRUObjHashtable abc()
	{
		collxnLRUObjHashtable t = new collxnLRUObjHashtable(3);
		assertNull(t.getLeastRecentlyUsed());
		for (int i = 0; i < 3; i++)
			t.put(i, "abc".substring(i, i + 1));
		return t;
	}

	static collxnLRUHashtable pages(cacheCorePage[] p) throws Exception
	{
		collxnLRUHashtable t = new collxnLRUHashtable(2);
		assertNull(t.getLeastRecentlyUsed());
		// Fills the caller's array with the pages it puts in, so tests can compare by identity.
		for (int i = 0; i < p.length; i++)
			t.put(i, p[i] = new cacheCorePage(0));
		return t;
	}

	@Test
	void lruObjPutAppendsInOrder()
	{
		collxnLRUObjHashtable t = abc();
		assertEquals("abc", order(t));
		assertEquals("a", t.getLeastRecentlyUsed().getValue());
	}

	@Test
	void lruObjGetMovesEntryToTail()
	{
		collxnLRUObjHashtable t = abc();
		// get returns the entry and moves it to the most recent end, so "abc" becomes "bca".
		// Getting the tail again, or a missing key (which returns null), leaves the order as it
		// is.
		assertEquals("a", ((collxnLRUObjHashEntry) t.get(0)).getValue());
		assertEquals("bca", order(t));
		t.get(2);
		assertEquals("bac", order(t));
		t.get(2);
		assertNull(t.get(9));
		assertEquals("bac", order(t));
	}

	@Test
	void lruObjRemoveLeavesOrder()
	{
		collxnLRUObjHashtable t = abc();
		// remove returns the value and keeps the order of the others. A new key goes to the most
		// recent end, and when the table is empty its head is null.
		assertEquals("b", t.remove(1));
		assertEquals("ac", order(t));
		t.remove(2);
		assertEquals("a", order(t));
		t.put(3, "d");
		assertEquals("ad", order(t));
		t.remove(0);
		t.remove(3);
		assertNull(t.getLeastRecentlyUsed());
		t.put(4, "e");
		assertEquals("e", order(t));
	}

	@Test
	void lruObjPutExistingKeyReplaces()
	{
		collxnLRUObjHashtable t = abc();
		// A put on an existing key returns the old value and moves the entry to the most recent
		// end with the new value. The size stays 3.
		assertEquals("a", t.put(0, "x"));
		assertEquals("bcx", order(t));
		assertEquals(3, t.size());
	}

	@Test
	void lruPutAppendsInOrder() throws Exception
	{
		cacheCorePage[] p = new cacheCorePage[5];
		collxnLRUHashtable t = pages(p);
		assertEquals("01234", order(t, p));
		assertSame(p[0], t.getLeastRecentlyUsed());
		assertSame(p[4], t.get(4));
	}

	@Test
	void lruGetPageMovesPageToTail() throws Exception
	{
		cacheCorePage[] p = new cacheCorePage[3];
		collxnLRUHashtable t = pages(p);
		// getPage moves the page to the most recent end, just as get does in the object table.
		assertSame(p[0], t.getPage(0));
		assertEquals("120", order(t, p));
		t.getPage(2);
		t.getPage(2);
		assertNull(t.getPage(9));
		assertEquals("102", order(t, p));
		assertSame(p[1], t.getLeastRecentlyUsed());
	}

	@Test
	void lruRemoveLeavesOrder() throws Exception
	{
		cacheCorePage[] p = new cacheCorePage[4];
		collxnLRUHashtable t = pages(p);
		t.remove(1);
		assertEquals("023", order(t, p));
		t.remove(2);
		t.remove(3);
		// Removing an absent key returns null. Once the last entry is gone, both head and tail are
		// null.
		assertNull(t.remove(3));
		assertEquals("0", order(t, p));
		t.put(3, p[3]);
		t.remove(0);
		assertEquals("3", order(t, p));
		assertNull(t.get(0));
		t.remove(3);
		assertNull(t.getLeastRecentlyUsed());
		assertNull(t.getTail());
	}

	@Test
	@Timeout(value = 9, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void sortedVectorInsertsInOrder() throws Exception
	{
		collxnSortedVector v = new collxnSortedVector(0);
		// The duplicate 5 is kept. Building from an unsorted vector sorts the copied elements too.
		for (int i : new int[] { 5, 9, 1, 3, 5, 7, 0 })
			v.addElement(new S(i));
		assertEquals("0135579", sorted(v));
		collxnVector u = new collxnVector();
		for (int i : new int[] { 3, 1, 2 })
			u.addElement(new S(i));
		assertEquals("123", sorted(new collxnSortedVector(u)));
	}

	@Test
	void sparseVectorReadsGapsAsNull()
	{
		collxnSparseVector v = new collxnSparseVector();
		v.setElementAt("a", 0);
		v.setElementAt("b", 19);
		assertEquals("a", v.elementAt(0));
		assertEquals("b", v.elementAt(19));
		assertNull(v.elementAt(5));
		assertNull(v.elementAt(10));
		// A read at or beyond capacity returns null rather than failing.
		assertNull(v.elementAt(v.capacity()));
	}

	@Test
	void sparseVectorGrowsToCoverIndex()
	{
		collxnSparseVector v = new collxnSparseVector();
		v.setElementAt("a", 7);
		// Capacity grows to the next power of two that covers the index: 7 needs 8 and 40 needs
		// 64.
		assertEquals(8, v.capacity());
		v.setElementAt("b", 40);
		assertEquals(64, v.capacity());
		assertEquals("a", v.elementAt(7));
		assertEquals("b", v.elementAt(40));
	}

	@Test
	void sparseVectorEnumSkipsGaps() throws Exception
	{
		collxnSparseVector v = new collxnSparseVector();
		v.setElementAt("a", 1);
		v.setElementAt("b", 9);
		v.setElementAt("c", 12);
		collxnIEnumerator e = v.elements();
		String s = "";
		// The "d" set at 50 after the first element is still enumerated, in index order. The cap
		// of 9 steps ends the loop even if the enumerator never ran out.
		for (int i = 0; i < 9 && e.hasMoreElements(); i++)
		{
			s += e.nextElement();
			if (s.length() == 1)
				v.setElementAt("d", 50);
		}
		assertEquals("abcd", s);
	}

	@Test
	void nonNullEnumSkipsNulls() throws Exception
	{
		collxnVector v = new collxnVector();
		for (Object o : new Object[] { null, "a", null, null, "b", null })
			v.addElement(o);
		collxnNonNullEnum e = new collxnNonNullEnum(v);
		// Calling hasMoreElements twice does not advance the enumerator, and nextElement past the
		// end returns null.
		assertTrue(e.hasMoreElements());
		assertTrue(e.hasMoreElements());
		assertEquals("a", e.nextElement());
		assertEquals("b", e.nextElement());
		assertFalse(e.hasMoreElements());
		assertNull(e.nextElement());
	}
}
