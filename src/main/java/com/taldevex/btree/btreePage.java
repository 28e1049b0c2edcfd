package com.taldevex.btree;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A btree node. Bytes 0-3 hold 1 for a leaf, 4-7 the entry count, 8-11 the next leaf (0 for
 * none), then the entries in order; an internal entry's key is the first key of its child.
 */
public class btreePage extends cacheCorePage
{
	static final int HEADER = 12;
	public static final cacheIPageFactory m_Factory = new cacheIPageFactory()
	{
		public cacheCorePage makePage(int pageId) throws dbexcpException
		{
			return new btreePage(pageId);
		}

		public int getPageType()
		{
			return 2;
		}
	};

	public btreePage(int pageId) throws dbexcpException
	{
		super(pageId);
	}

	public boolean isLeaf()
	{
		return getInt(0) == 1;
	}

	public int getNextPageId()
	{
		return getInt(8);
	}

	/** The entries, decoded. */
	ArrayList<btreeKey> read()
	{
		ArrayList<btreeKey> l = new ArrayList<btreeKey>();
		ByteBuffer in = ByteBuffer.wrap(m_Bytes, HEADER, m_pageSize - HEADER);
		for (int n = getInt(4); n > 0; n--)
			l.add(btreeKey.read(in));
		return l;
	}

	/** Stores the entries (call prepareForModify first). @return false, changing nothing, when they do not fit */
	boolean write(List<btreeKey> l, boolean leaf, int next)
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (btreeKey k : l)
			b.writeBytes(k.toBytes());
		if (b.size() > m_pageSize - HEADER)
			return false;
		putInt(0, leaf ? 1 : 0);
		putInt(4, l.size());
		putInt(8, next);
		System.arraycopy(b.toByteArray(), 0, m_Bytes, HEADER, b.size());
		return true;
	}
}
