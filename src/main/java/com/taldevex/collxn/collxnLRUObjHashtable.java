package com.taldevex.collxn;

/** A hashtable that keeps its entries in least-recently-used order. */
public class collxnLRUObjHashtable extends collxnHashtable {

  ///////////////////////////////////////////////////////////////////////////////////   
  private collxnLRUObjHashEntry m_NodeHead, m_NodeTail = null;

  ///////////////////////////////////////////////////////////////////////////////////         

  public collxnLRUObjHashtable(int table_capacity) {
    // m_NodeHead is the least recently used entry and m_NodeTail the most recent. Both are null
    // when the list is empty.
    super(table_capacity);
    m_NodeHead = null;
  }

  ///////////////////////////////////////////////////////////////////////////////////     

  public void clear() {
    super.clear();
    m_NodeHead = m_NodeTail = null;
  }

  ///////////////////////////////////////////////////////////////////////////////////         
  /**
   *  Removes the key (and its corresponding value) from this
   *  hashtable. This method does nothing if the key is not in the hashtable.
   *  @param key the key that needs to be removed
   *  @return the value to which the key had been mapped in this hashtable,
   *          or null if the key did not have a mapping
   */
  public synchronized Object remove(Object key) {

    // The new entry carries only the key, for the lookup.
    collxnLRUObjHashEntry s = removeEntry(new collxnLRUObjHashEntry(key, null));

    if (s != null) {
      return s.getValue();
    }
    return null;
  }

  ///////////////////////////////////////////////////////////////////////////////////         
  /**
   *  Removes the entry associated with same key (and its corresponding value)
   *  as the entry passed from this hashtable.
   *  This method does nothing if the key is not in the hashtable.
   *  @param entry the entry whose key needs to be removed
   *  @return the entry that had been stored for the key in this hashtable,
   *          or null if the key did not have a mapping
   */
  public collxnLRUObjHashEntry removeEntry(collxnLRUObjHashEntry entry) {

    return removeLink((collxnLRUObjHashEntry) super.removeEntry(entry));
  }

  ///////////////////////////////////////////////////////////////////////////////////         

  public synchronized collxnLRUObjHashEntry removeLink(collxnLRUObjHashEntry s_or_h) {

    if (s_or_h != null) {
      unChainLink(s_or_h);
      return s_or_h;
    } else {
      return null;
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////            
  /**
   *  Maps the specified <code>key</code> to the specified
   *  <code>value</code> in this hashtable.
   *  @param key the hashtable key
   *  @param obj the value
   *  @return the previous value of the specified key in this hashtable,
   *          or null if it did not have one
   *  @see     Object#equals(Object)
   */
  public synchronized Object put(Object key, Object obj) {

    collxnLRUObjHashEntry old = putEntry(new collxnLRUObjHashEntry(key, obj));
    return (old != null) ? old.getValue() : null;
  }

  ///////////////////////////////////////////////////////////////////////////////////         
  /**
   *  Adds the entry to this hashtable and to the tail of the LRU list.
   *  @param s the hashtableEntry to add
   *  @return the entry returned by the underlying hashtable,
   *          after it has been taken out of the LRU list
   *  @see     Object#equals(Object)
   */
  public collxnLRUObjHashEntry putEntry(collxnLRUObjHashEntry s) {

    // s must not already be linked, since chainToTail does not unlink it first.
    chainToTail(s);

    collxnLRUObjHashEntry lruEntry = (collxnLRUObjHashEntry) super.putEntry(s);

    // Get rid of the old one.  Somtimes super.putEntry will give us a different
    // lruEntry than the one we put if the key was already defined.  I.e. it
    // just did a value replacement.

    unChainLink(lruEntry);

    return lruEntry;
  }

  ///////////////////////////////////////////////////////////////////////////////////               

  public synchronized void putLink(collxnLRUObjHashEntry second_chance) {

    chainToTail(second_chance);
  }

  ///////////////////////////////////////////////////////////////////////////////////               
  /**
   * Gets the entry associated with the specified key in the
   * hashtable and moves it to the tail of the LRU list.
   * @param key a data value associated with the object to be shown
   * @return the entry for the key, or null if there is none.
   * @see     Object#equals(Object)
   */

  public Object get(Object key) {

    // Returns the stored entry itself, not its value. The lookup moves that entry to the tail.
    collxnLRUObjHashEntry tmp = getEntry(new collxnLRUObjHashEntry(key, null));

    if (tmp != null) {
      return tmp;
    }
    return null;
  }

  ///////////////////////////////////////////////////////////////////////////////////   
  /*
  * @param entry tbe hashEntry
  * @return the stored entry with the same key, or null if there is none.
  * @see     Object#equals(Object)
  */

  public collxnLRUObjHashEntry getEntry(collxnLRUObjHashEntry entry) {

    // On a miss tmp is null, and both list calls ignore null, so nothing moves.
    collxnLRUObjHashEntry tmp = (collxnLRUObjHashEntry) super.getEntry(entry);

    // Unlinking comes before appending, because appending a still-linked entry would leave its old
    // neighbours pointing at it. For example, with list A B C, getting B gives A C B.
    unChainLink(tmp);
    chainToTail(tmp);

    return tmp;
  }

  ///////////////////////////////////////////////////////////////////////////////////   

  public collxnLRUObjHashEntry getLeastRecentlyUsed() {
    // Returns null when the table is empty.
    return m_NodeHead;
  }

  ///////////////////////////////////////////////////////////////////////////////////           

  private final void chainToTail(collxnLRUObjHashEntry s) {
    if (s != null) {
      if (m_NodeTail != null) {
        m_NodeTail.setNext(s);
      } else {
        m_NodeHead = s;
      }
      s.setPrev(m_NodeTail);
      s.setNext(null);
      m_NodeTail = s;
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////     

  private final void unChainLink(collxnLRUObjHashEntry s_or_h) {

    if (s_or_h != null) {

      // Head and tail are updated here, then remove() patches the neighbours. Removing the only
      // entry empties both ends.
      if (s_or_h == m_NodeHead) {
        m_NodeHead = s_or_h.getNext();
        if (m_NodeHead == null) {
          m_NodeTail = null;
        }
      } else if (s_or_h == m_NodeTail) {
        m_NodeTail = s_or_h.getPrev();
        if (m_NodeTail == null) {
          m_NodeHead = null;
        }
      }

      s_or_h.remove();
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////     
} ////////////////////////////////////////////////////////////////////////////////////
