/*
 * Extends the int-keyed hashtable with a doubly linked list that orders stored nodes from least
 * recently used at the head to most recently used at the tail. put appends a node at the tail,
 * getPage moves a found page to the tail, and remove unlinks it, so the head is what
 * getLeastRecentlyUsed returns. All list changes are skipped while isRehashing() is true, so table
 * operations made during a rehash leave the order unchanged.
 */
package com.taldevex.collxn;

import com.taldevex.cache.cacheCorePage;

///////////////////////////////////////////////////////////////////////////////////////                
public class collxnLRUHashtable extends collxnIntToObjHashtable {

  ///////////////////////////////////////////////////////////////////////////////////   
  private collxnDoubleLinkNode m_NodeHead;
  /**
   * m_NodeHead is the least recently used node and m_NodeTail the most recent; both are null when
   * the list is empty.
   */
  private collxnDoubleLinkNode m_NodeTail;
  private int m_table_capacity;

  ///////////////////////////////////////////////////////////////////////////////////         

  public collxnLRUHashtable(int initialCapacity) {
    super(initialCapacity);

    m_table_capacity = initialCapacity;
    m_NodeHead = m_NodeTail = null;
  }

  ///////////////////////////////////////////////////////////////////////////////////       

  public void clear() {
    super.clear();

    m_NodeHead = m_NodeTail = null;
  }

  ///////////////////////////////////////////////////////////////////////////////////     

  public Object remove(int key) {
    collxnDoubleLinkNode s;
    s = (collxnDoubleLinkNode) super.remove(key);

    if (s != null) {

      if (!isRehashing()) {
        unChainLink(s);
      }
      return s;
    }
    return null;
  }

  ///////////////////////////////////////////////////////////////////////////////////             

  public Object put(int key, collxnDoubleLinkNode page) {
    if (!isRehashing()) {
      // Appending makes the newly stored node the most recently used one.
      chainToTail(page);
    }
    return super.put(key, page);
  }

  ///////////////////////////////////////////////////////////////////////////////////               

  public cacheCorePage getPage(int key) {
    cacheCorePage s;

    // cacheCorePage is passed where a collxnDoubleLinkNode is expected, so each page is itself a
    // list node. A hit that is already the tail needs no move.
    s = (cacheCorePage) super.get(key);

    if (s != null) {

      // if the core page is not the tail, pull it out and put it on the tail        
      if (s != m_NodeTail && !isRehashing()) {
        unChainLink(s);
        chainToTail(s);
      }
      return s;
    }

    return null;
  }

  ///////////////////////////////////////////////////////////////////////////////////   

  public Object getLeastRecentlyUsed() {
    return m_NodeHead;
  }

  ///////////////////////////////////////////////////////////////////////////////////     

  public collxnIEnumerator elements() {

    return new collxnLRUHashtableEnumerator(this);
  }

  ///////////////////////////////////////////////////////////////////////////////////   

  public final collxnDoubleLinkNode getHead() {

    return m_NodeHead;
  }

  ///////////////////////////////////////////////////////////////////////////////////      

  public final collxnDoubleLinkNode getTail() {

    return m_NodeTail;
  }

  ///////////////////////////////////////////////////////////////////////////////////     

  private final void chainToTail(collxnDoubleLinkNode s) {
    // Appends s after the current tail; on an empty list s becomes both head and tail. Example:
    // for list A<->B, chainToTail(C) sets C.prev=B, B.next=C and tail=C.
    if (s != null) {
      s.setPrev(m_NodeTail);
      s.setNext(null);
      if (m_NodeTail != null) {
        m_NodeTail.setNext(s);
      } else {
        m_NodeHead = s;
      }
      m_NodeTail = s;
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////     

  private final void unChainLink(collxnDoubleLinkNode s_or_h) {
    // Detaches a node at the head, the tail or the middle, then clears its own links. The middle
    // case needs both neighbours to be non-null, which holds for a linked node that is neither
    // head nor tail. Removing the only node empties the list through the head branch.
    if (s_or_h != null) {

      if (s_or_h == m_NodeHead) {
        m_NodeHead = s_or_h.getNext();
        if (m_NodeHead != null) {
          m_NodeHead.setPrev(null);
        } else {
          m_NodeTail = null;
        }
      } else if (s_or_h == m_NodeTail) {
        m_NodeTail = s_or_h.getPrev();
        if (m_NodeTail != null) {
          m_NodeTail.setNext(s_or_h.getNext());
        }
      } else {
        s_or_h.getNext().setPrev(s_or_h.getPrev());
        s_or_h.getPrev().setNext(s_or_h.getNext());
      }

      s_or_h.setPrev(null);
      s_or_h.setNext(null);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////     
} ////////////////////////////////////////////////////////////////////////////////////
