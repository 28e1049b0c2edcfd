package com.taldevex.dbexcp;

/** The engine's checked exception: an error code of dbexcpConstants and the message inserts. */
public class dbexcpException extends Exception
{
	private final int m_ErrorCode;
	private String m_SQLState, m_Text;

	public dbexcpException(int errorCode)
	{
		this(errorCode, new Object[0]);
	}

	public dbexcpException(int errorCode, String insert)
	{
		this(errorCode, new Object[] { insert });
	}

	public dbexcpException(int errorCode, Object[] inserts)
	{
		super("error " + errorCode + (inserts == null || inserts.length == 0 ? ""
			: ": " + java.util.Arrays.toString(inserts)));
		m_ErrorCode = errorCode;
	}

	public int getErrorCode()
	{
		return m_ErrorCode;
	}

	/** The SQLSTATE a SIGNAL gave, or null. */
	public String getSQLState()
	{
		return m_SQLState;
	}

	/** A SIGNAL's SQLSTATE and message text, which becomes the message. */
	public dbexcpException setSQLState(String state, String text)
	{
		m_SQLState = state;
		m_Text = text;
		return this;
	}

	public String getMessage()
	{
		return m_Text != null ? m_Text : super.getMessage();
	}
}
