/*
 * Keeps the default shared preferences in a static field. init, which BaseActivity.onCreate calls,
 * must run before getString; otherwise getString throws NullPointerException. The context passed
 * to the latest init wins.
 */
package com.solvono.tsixsix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// Gives the stored String itself, so an unchanged value compares equal with ==.
	public static String getString(String key, String def) {
		return preferences.getString(key, def);
	}
}
