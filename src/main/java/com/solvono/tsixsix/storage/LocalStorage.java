/*
 * Saves camera and Wi-Fi settings in the private preferences file local_storage, writing in the
 * background with apply, and keeps two static flags for the current camera type.
 */
package com.solvono.tsixsix.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {

	public static boolean isCamera_Normal_V50 = false;
	public static boolean isCamera_Normal_V33 = false;
	private final SharedPreferences preferences;

	public LocalStorage(Context context) {
		preferences = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
	}

	public void saveWifiChangeState(int state) {
		preferences.edit().putInt("wifi_change_state", state).apply();
	}

	public void saveCamera4KInitState(boolean state) {
		preferences.edit().putBoolean("camera_4k_init_state", state).apply();
	}

	/**
	 * Both flags are recomputed on each save: 50 sets only the V50 flag, 33 sets only the V33
	 * flag, and any other value, such as -1, clears both.
	 */
	public void saveCurCameraType(int type) {
		preferences.edit().putInt("cur_camera_type", type).apply();
		isCamera_Normal_V50 = type == 50;
		isCamera_Normal_V33 = type == 33;
	}
}
