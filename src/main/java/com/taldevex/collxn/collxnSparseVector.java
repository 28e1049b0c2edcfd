/*
 * Stores elements in a two-level array: a major array of 8-slot chunks, each created only when a
 * slot in it is written. Reads that fall in unallocated chunks return null, and writes beyond the
 * major array double its length until the index fits. size reports the capacity of the major
 * slots, not a count of stored elements.
 */
package com.taldevex.collxn;

/** A resizable, sparse vector stored in fixed-size chunks. */
public class collxnSparseVector implements collxnICollection {
    private static final int m_ChunkSize = 8;
    private Object m_MajorArray[] = null;

    public collxnSparseVector() {
        m_MajorArray = new Object[1];
    }

    public int capacity() {
        return m_MajorArray.length * m_ChunkSize;
    }

    public Object elementAt(int index) {
        // Example: index 19 maps to chunk 2, slot 3.
        int majorIndex = index / m_ChunkSize;

        if (majorIndex >= m_MajorArray.length)
            return null;

        Object minorArray[] = (Object[])m_MajorArray[majorIndex];

        return (minorArray == null) ? null : minorArray[
            index %  m_ChunkSize];
    }

    public int size() {
        return capacity();
    }

    public collxnIEnumerator elements() {
        return new collxnSparseVectorEnum(this);
    }

    /**
     * Shifts every element after index down by one. A write is skipped when both the moved value
     * and the slot's old value are null, so no chunk is allocated for it, and the last slot is
     * cleared if it held a value.
     */
    public void removeElementAt(int index) {
        int size = capacity();
        // value currently held in slot i - 1
        Object item = (index >= 0) ? elementAt(index) : null;
        for (int i = index + 1; i < size; i++) {
            Object item1 = elementAt(i);

            if (item1 != null || item != null)
                setElementAt(item1, i - 1);

            item = item1;
        }
        if (item != null)
            setElementAt(null, size - 1);
    }

    public void setElementAt(Object object, int index) {
        int majorIndex = index / m_ChunkSize;

        if (majorIndex >= m_MajorArray.length) {
            int len = m_MajorArray.length;
            // Example: with 2 major slots and index 40 (chunk 5), len grows 2, 4, 8.
            while (majorIndex >= len)
                len *= 2;
            Object newMajorArray[] = new Object[len];
            System.arraycopy(m_MajorArray, 0, newMajorArray, 0, m_MajorArray.length);
            m_MajorArray = newMajorArray;
        }

        Object minorArray[];

        while ((minorArray = (Object[])m_MajorArray[majorIndex]) == null)
                m_MajorArray[majorIndex] = new Object[m_ChunkSize];

        minorArray[index % m_ChunkSize] = object;
    }
}
