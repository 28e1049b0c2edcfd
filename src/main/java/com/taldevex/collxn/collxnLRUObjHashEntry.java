package com.taldevex.collxn;

/**
 * Hashtable entry that is also linked into an LRU list
 * through a pointer to the previous and the next entry.
 */
public class collxnLRUObjHashEntry extends HashtableEntry {

	private collxnLRUObjHashEntry m_linkPrev = null;		// previous in the LRU list
	private collxnLRUObjHashEntry m_linkNext = null;		// next in the LRU list
	
	/**
	 * Blank constructor
	 */

	public collxnLRUObjHashEntry() {
		super();
	}

	/**
	 * Constructor setting the <code>key</code> and
	 * <code>value</code>.
	 * @param    key            the key to set.
	 * @param    value  		    the value to set.
	 */
	
	public collxnLRUObjHashEntry(Object key, Object value) {
		super(key, value);
	}

	/**
	 * Returns the pointer to the "next" Entry in
	 * the LRU linked list.
	 * @return    The next in the LRU list.
	 */
	
	public collxnLRUObjHashEntry getNext() {
		return m_linkNext;
	}

	/**
	 * Returns the pointer to the "prev" Entry in
	 * the LRU linked list.
	 * @return    The prev in the LRU list.
	 */
	
	public collxnLRUObjHashEntry getPrev() {
		return m_linkPrev;
	}

	/**
	 * removes an entry from the LRU chain
	 */
	public void remove() {
		// This patches the neighbours around the entry but leaves its own links and the list head
		// and tail alone. collxnLRUObjHashtable.unChainLink updates head and tail before calling
		// it. An entry with no links is left unchanged.
		if (m_linkPrev == null) {
			if (m_linkNext == null)
				return;
			m_linkNext.setPrev(null); 
		}
		else if (m_linkNext == null) {
			if (m_linkPrev == null)
				return;
			m_linkPrev.setNext(null); 
		}
		else {
			m_linkPrev.setNext(m_linkNext); 
			m_linkNext.setPrev(m_linkPrev); 
		}

	}

	/**
	 * Sets the pointer to the next Entry in the
	 * LRU linked list.
	 * @param    n              the next Entry.
	 */
	
	public void setNext(collxnLRUObjHashEntry n) {
		m_linkNext = n;
	}

	/**
	 * Sets the pointer to the prev Entry in the
	 * LRU linked list.
	 * @param    p              the prev Entry.
	 */
	
	public void setPrev(collxnLRUObjHashEntry p) {
		m_linkPrev = p;
	}
}
