/*
 * A worker thread that asks the current camera's session to take the firmware file and posts the
 * outcome to the handler's thread as a message.
 */
package com.solvono.tsixsix.sdk.function;

import android.os.Handler;

import com.solvono.tsixsix.sdk.global.app.GlobalInfo;

public class UpdateFW extends Thread {

	private final Handler handler;

	public UpdateFW(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// 12292: the camera took the firmware file; 8215: the update failed.
		boolean taken = GlobalInfo.getInstance().getCurrentCamera().getSDKsession()
				.updateFW(GlobalInfo.UPDATEFW_FILENAME_IN_SDCARD);
		handler.obtainMessage(taken ? 12292 : 8215).sendToTarget();
	}
}
