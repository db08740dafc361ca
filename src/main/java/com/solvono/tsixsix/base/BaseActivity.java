/*
 * Every screen built on this registers with ExitApp when created and unregisters when destroyed,
 * so ExitApp.exit can finish all open screens; creation also points PreferenceUtil at this
 * context.
 */
package com.solvono.tsixsix.base;

import android.app.Activity;
import android.os.Bundle;

import com.solvono.tsixsix.sdk.global.app.ExitApp;
import com.solvono.tsixsix.utils.PreferenceUtil;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApp.getInstance().addActivity(this);
		PreferenceUtil.init(this);
	}

	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
