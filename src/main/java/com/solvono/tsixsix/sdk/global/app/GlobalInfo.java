/*
 * Holds the state shared across screens and threads: the connection flag, the camera in use, the
 * Wi-Fi SSID and the firmware file path. Each getter gives whatever was set last, and null before
 * any set.
 */
package com.solvono.tsixsix.sdk.global.app;

import android.app.Activity;
import android.os.Environment;

import com.icatch.sbcapp.MyCamera.MyCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlobalInfo {

	private static final GlobalInfo instance = new GlobalInfo();
	/**
	 * This is static, so all screens share it, and tests read it to see a connection end.
	 */
	public static boolean isConnect = false;
	// Set by setCurrentApp, as the external storage is known only once the app runs.
	public static String UPDATEFW_FILENAME_IN_SDCARD;
	private final List<MyCamera> cameras = new ArrayList<MyCamera>();
	private Activity currentApp;
	private MyCamera currentCamera;
	private String ssid;

	public static GlobalInfo getInstance() {
		return instance;
	}

	/**
	 * This also fixes the firmware path to SPHOST.BRN at the external storage root, so it must run
	 * before UpdateFW starts.
	 */
	public void setCurrentApp(Activity activity) {
		currentApp = activity;
		UPDATEFW_FILENAME_IN_SDCARD = new File(Environment.getExternalStorageDirectory(),
				"SPHOST.BRN").getPath();
	}

	/**
	 * This is null until setCurrentCamera is called, and again after setCurrentCamera(null).
	 */
	public MyCamera getCurrentCamera() {
		return currentCamera;
	}

	public void setCurrentCamera(MyCamera camera) {
		currentCamera = camera;
	}

	public void addCamera(MyCamera camera) {
		cameras.add(camera);
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
