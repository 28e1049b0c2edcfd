package com.taldevex.qexp;

/** 
*<P>
*
* Marker interface for sort filter nodes in the query tree.
*/
public interface qexpISortFilter
{
}
