package com.taldevex.collxn;

/** Node of a doubly linked list (the LRU list of collxnLRUHashtable). */
public class collxnDoubleLinkNode
{
	private collxnDoubleLinkNode m_Next, m_Prev;

	public collxnDoubleLinkNode getNext()
	{
		return m_Next;
	}

	public collxnDoubleLinkNode getPrev()
	{
		return m_Prev;
	}

	public void setNext(collxnDoubleLinkNode next)
	{
		m_Next = next;
	}

	public void setPrev(collxnDoubleLinkNode prev)
	{
		m_Prev = prev;
	}
}
