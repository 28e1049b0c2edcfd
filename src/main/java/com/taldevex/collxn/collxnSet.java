/*
 * Stores each object as both key and value in a hashtable with initial capacity 11, so enumeration
 * yields the objects themselves.
 */
package com.taldevex.collxn;

/** An unsorted collection of objects. */
public class collxnSet implements collxnICollection {
    private collxnHashtable m_HashTable;

    public collxnSet() {
        m_HashTable = new collxnHashtable(11);
    }

    public void addElement(Object o) {
        m_HashTable.put(o, o);
    }

    public collxnIEnumerator elements() {
        return m_HashTable.elements();
    }

    public void removeElement(Object o) {
        m_HashTable.remove(o);
    }

    public int size() {
        return m_HashTable.size();
    }
}
