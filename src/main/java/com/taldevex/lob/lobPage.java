/*
 * Presents a data page as one page in a large object's chain of pages. getLobArea exposes the
 * page's usable byte range. lobInputStream copies LOB bytes out of that range and follows
 * getNextPageId to reach the next page.
 */
package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;

public class lobPage extends dpageDataPage{
    /**
     * 
     * lobPage
     *
     * @param pageId
     * @throws dbexcpException
     */
    public lobPage(int pageId) throws dbexcpException{
        super(pageId);
    }	
    
    /**
     * 
     * getLobArea
     *
     * @return bufferRange
     * @throws dbexcpException
     */
    public bufferRange getLobArea() throws dbexcpException{
        // The whole usable range is returned as LOB data. lobInputStream itself trims the last
        // page's range to the LOB length.
        return this.getUsableRange();
    }

    /**
     * 
     * toString
     *
     * @return String
     */
    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append("\tPage Id:").		
            append(this.getPageId()).
            append("\tPreviousPage Id:").
            append(getPreviousPageId()).
            append("\tNextPage Id:").
            append(getNextPageId());
        return buf.toString();
    }
}
