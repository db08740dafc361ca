/*
 * Writes an error-level message to the Android log under the fixed tag tsixsix.
 */
package com.solvono.tsixsix.utils;

import android.util.Log;

public class LogUtil {

	public static void e(String msg) {
		Log.e("tsixsix", msg);
	}
}
