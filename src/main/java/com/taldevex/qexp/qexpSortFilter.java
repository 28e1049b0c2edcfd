package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;

/**
 * qexpSortFilter satisfies the requirements of 
 * qexpISortFilter to implement a sort filter.
 */
public class qexpSortFilter extends collxnVector
                            implements qexpISortFilter
{
}
