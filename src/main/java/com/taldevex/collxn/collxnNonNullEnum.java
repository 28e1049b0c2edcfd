/*
 * Wraps another collection's enumerator and yields only its non-null elements. hasMoreElements
 * skips ahead to the next non-null element and holds it in m_Object. nextElement hands that
 * element out and clears it, calling hasMoreElements itself first if the caller did not.
 */
package com.taldevex.collxn;

import com.taldevex.dbexcp.dbexcpException;

/** Class used to enumerate over non-null elements of a collection. */
public class collxnNonNullEnum implements collxnIEnumerator {
  
//--------------------------------------------------------------------------------------    
  
  private collxnIEnumerator m_Enum = null;
  private Object m_Object = null;
  /**
   * True when no hasMoreElements call has happened since the last nextElement, which tells
   * nextElement to look ahead on its own.
   */
  private boolean m_FirstTime = true;

//--------------------------------------------------------------------------------------    
  
  public collxnNonNullEnum(collxnICollection coll) {
    
    m_Enum = coll.elements();
  }

//--------------------------------------------------------------------------------------           
  
  public boolean hasMoreElements() throws dbexcpException {
    
    // skip null elements
    while (m_Object == null && m_Enum.hasMoreElements()) {
        m_Object = m_Enum.nextElement();
    }

    m_FirstTime = false;
    
    return (m_Object != null);
  }

//--------------------------------------------------------------------------------------               
  
  public Object nextElement() throws dbexcpException {
    
    if (m_FirstTime == true) {
      hasMoreElements();
    }

    Object o = m_Object;
    m_Object = null;
    m_FirstTime = true;
    
    // Null when the underlying enumeration has no non-null elements left.
    return o;
  }

//--------------------------------------------------------------------------------------           
  
  public void releaseResources() {
  }
  
//--------------------------------------------------------------------------------------    
  
}
