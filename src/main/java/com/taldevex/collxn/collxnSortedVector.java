/*
 * Keeps elements in ascending compareTo order by inserting each one at a position found with
 * binary search. The copy constructor builds its contents the same way.
 */
package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sort.sortISortable;

public class collxnSortedVector extends collxnVector {
    public collxnSortedVector(int initial_size) {
        super(initial_size);
    }

    public collxnSortedVector(collxnICollection coll) {
        this(coll.size());

        try {
            collxnIEnumerator e = coll.elements();
            while (e.hasMoreElements())
                this.addElement((sortISortable) e.nextElement());
        } catch (dbexcpException e) {
            // On an enumeration or comparison error, the exception is printed and the vector keeps
            // the elements added so far.
            System.out.println(e);
        }
    }

    public void addElement(sortISortable s) throws dbexcpException {
        int index = findSortIndex(s);
        insertElementAt(s, index);
    }

    // Binary search for getting the appropriate index to perform a sorted insert
    protected int findSortIndex(sortISortable s) throws dbexcpException {
        int high, low, mid, i;
        mid = 0;

        low = 0;
        high = size() - 1;

        if (high == -1) {
            return 0;
        }

        i = 0;

        // Comparing with the last element first lets an ascending series of appends return size()
        // in one step.
        i = s.compareTo(elementAt(high));

        if (i > 0) {
            return high + 1;
        }

        while (low <= high) {
            mid = low + (high - low) / 2;
            i = s.compareTo(elementAt(mid));

            if (i == 0) {
                return mid;
            }

            if (i < 0) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }

        // With no equal element, the last probe decides: insert before mid if s is smaller, after
        // it otherwise. For [1, 3, 5] and s = 4: probe 3 sets low 2, probe 5 sets high 1 with i <
        // 0, so 2 is returned.
        if (i < 0) {
            return mid;
        } else {
            return mid + 1;
        }
    }
}
