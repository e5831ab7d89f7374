// Stand-in for the com.xuanzhi.tools text library, written from this project's callers.
package com.xuanzhi.tools.text;

import java.io.File;

public class FileUtils {

	/** Makes the folder that a file-backed queue keeps its items in. */
	public static void chkFolder(String path) {
		new File(path).mkdirs();
	}
}
