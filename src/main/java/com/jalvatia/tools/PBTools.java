package com.jalvatia.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PBTools {

	/** The app's files folder, ending in "/". */
	public String getFileRoot(Context context)
	{
		return context.getFilesDir().getAbsolutePath() + "/";
	}

	/** Writes data to a temporary file beside path, then renames it to path, so no half-written file is left. */
	public void SafeSaveData(String data, String path) throws IOException
	{
		File tmp = new File(path + ".tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		try
		{
			out.write(data.getBytes("UTF-8"));
			// sync forces the bytes to disk before the rename, so the renamed file cannot be left
			// empty by a crash.
			out.getFD().sync();
		}
		finally
		{
			out.close();
		}
		// On failure the temporary file is removed and whatever was at path stays.
		if(!tmp.renameTo(new File(path)))
		{
			tmp.delete();
			throw new IOException("cannot rename " + tmp + " to " + path);
		}
	}
}
