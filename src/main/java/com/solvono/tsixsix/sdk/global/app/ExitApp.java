/*
 * Keeps one list of live screens for the whole process; BaseActivity adds and removes entries, and
 * exit finishes every screen still listed.
 */
package com.solvono.tsixsix.sdk.global.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ExitApp {

	private static final ExitApp instance = new ExitApp();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ExitApp getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		// The loop walks a copy, so it cannot fail with ConcurrentModificationException even if
		// removeActivity runs while it iterates; clear then drops every reference.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
