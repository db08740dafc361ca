/*
 * Shows one text view with the SSID kept in GlobalInfo on its first line and the camera's current
 * video size on its second.
 */
package com.solvono.tsixsix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.icatch.sbcapp.SdkApi.CameraProperties;
import com.solvono.tsixsix.base.BaseActivity;
import com.solvono.tsixsix.sdk.global.app.GlobalInfo;

public class PlayVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView camera = new TextView(this);
		// A null SSID prints as the word null rather than failing.
		camera.setText(GlobalInfo.getInstance().getSsid() + "\n"
				+ CameraProperties.getInstance().getCurrentVideoSize());
		setContentView(camera);
	}
}
