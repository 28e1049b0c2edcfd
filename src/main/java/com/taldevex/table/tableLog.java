package com.taldevex.table;

import com.taldevex.wal.walLogRecord;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** Log record of a table change; record type 1 holds the image of a page before a change. */
public class tableLog extends walLogRecord
{
	public tableLog()
	{
	}

	public tableLog(int pageId, byte[] pageImage)
	{
		setRecType((byte) 1);
		setPayload(ByteBuffer.allocate(pageImage.length + 4).putInt(pageId).put(pageImage).array());
	}

	public byte getClassType()
	{
		return 3;
	}

	public int getPageId()
	{
		return ByteBuffer.wrap(getPayload()).getInt();
	}

	public byte[] getImage()
	{
		return Arrays.copyOfRange(getPayload(), 4, getPayload().length);
	}
}
