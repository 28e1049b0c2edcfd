/*
 * Walks a collxnSparseVector from index 0 upward, returning only non-null slots. hasMoreElements
 * advances m_ScanIndex past null slots and stops on the next filled one. nextElement returns that
 * slot and moves past it.
 */
package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

/** Class used to enumerate over elements of a collxnSparseVector. */
class collxnSparseVectorEnum implements collxnIEnumerator {
//--------------------------------------------------------------------------------------        
  
    private collxnSparseVector m_SparseVector = null;
    private int m_ScanIndex = 0;

//--------------------------------------------------------------------------------------       
  
  public collxnSparseVectorEnum(collxnSparseVector spvec) {
    
    m_SparseVector = spvec;
  }

//--------------------------------------------------------------------------------------       
  
  public boolean hasMoreElements() throws dbexcpException {
    
    // The bound is read from capacity() on every step, so chunks added during the walk are still
    // reached.
    while (m_ScanIndex < m_SparseVector.capacity()) {
        if (m_SparseVector.elementAt(m_ScanIndex) != null) {
            return true;
        }
        m_ScanIndex++;
    }
    
    return false;
  }

//--------------------------------------------------------------------------------------             
  
  public Object nextElement() throws dbexcpException {
    
    // No skipping happens here. Called without a preceding hasMoreElements, it may return null
    // from an empty slot.
    return m_SparseVector.elementAt(m_ScanIndex++);
  }

//--------------------------------------------------------------------------------------       
  
  public void releaseResources() throws dbexcpException {
  }
  
//--------------------------------------------------------------------------------------       
  
}
