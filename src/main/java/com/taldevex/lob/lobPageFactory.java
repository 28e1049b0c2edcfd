/*
 * Builds lobPage objects for the page cache. makePage wraps a page id in a new lobPage, and
 * getPageType reports a fixed type code.
 */
package com.taldevex.lob;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

public class lobPageFactory implements cacheIPageFactory{
    /**
     * 
     * makePage
     *
     * @param nPageId
     * @return cacheCorePage
     * @throws dbexcpException
     */
    public cacheCorePage makePage(int nPageId) throws dbexcpException {
        // lobInputStream passes this factory to cacheStatic.getPage and casts the returned page to
        // lobPage.
        return new lobPage(nPageId);
    }

    /**
     * 
     * getPageType
     *
     * @return int
     */
    public int getPageType(){
        return 14;
    }
}
