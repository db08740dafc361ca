/*
 * Tells whether a name, taken relative to the external storage root, exists there as a file or a
 * folder.
 */
package com.solvono.tsixsix.sdk.tool;

import android.os.Environment;

import java.io.File;

public class FileTools {

	public static boolean isFileExists(String name) {
		return new File(Environment.getExternalStorageDirectory(), name).exists();
	}
}
