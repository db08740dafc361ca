/*
 * Appends each log line, with tag and message joined by no separator, to tsixsix_log.txt at the
 * external storage root; the file is opened and closed on each call, and an I/O failure only
 * prints its stack trace.
 */
package com.solvono.tsixsix.sdk.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class WriteLogToDevice {

	public static void writeLog(String tag, String msg) {
		File file = new File(Environment.getExternalStorageDirectory(), "tsixsix_log.txt");
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(tag + msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
