package com.taldevex.file;

import com.taldevex.dbga.dbgaProperties;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A RandomAccessFile whose names are made in the home directory of the databases. */
public class fileGenericFile extends RandomAccessFile
{
	public fileGenericFile(File file, String mode) throws IOException
	{
		super(file, mode);
	}

	public static File constructFile(String name, String extension)
	{
		return new File(getHomeDir(), name + extension);
	}

	public static File getHomeDir()
	{
		return new File(dbgaProperties.getPropertiesHomeDir());
	}
}
