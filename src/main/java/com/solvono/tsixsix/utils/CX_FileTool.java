/*
 * Deletes the file or empty folder at a path and tells whether it was removed.
 */
package com.solvono.tsixsix.utils;

import java.io.File;

public class CX_FileTool {

	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
