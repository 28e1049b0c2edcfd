/*
 * Accepts directory entries whose names start with a given prefix and, when an extension was
 * given, also end with it.
 */
package com.taldevex.file;

import java.io.File;
import java.io.FilenameFilter;

public class fileNameFilter implements FilenameFilter {

    private String m_Filter = null;
    private String m_Extension = null;

	public fileNameFilter(String namefilter) 
	{
        m_Filter = namefilter;
	}

	public fileNameFilter(String filename, String extension) 
	{
        m_Filter = filename;
        m_Extension = extension;
	}

    public boolean accept(File dir, String name)
    {       
		if(name.startsWith(m_Filter))
		{
			// With the one-argument constructor the extension is null, so the prefix alone
			// decides.
			if(m_Extension != null)
			{
				if(name.endsWith(m_Extension))
					return true;
				else 
					return false;
			}
			else
				return true;
		}		
		else 
			return false;
    }    

}
