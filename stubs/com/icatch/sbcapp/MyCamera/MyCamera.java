// Stand-in for MyCamera of iCatch's sample app: one camera, whose session and property
// client are the camera stand-in itself.
package com.icatch.sbcapp.MyCamera;

import android.content.Context;

import com.icatch.wificam.customer.CameraStandIn;

public class MyCamera {

	private final CameraStandIn camera = new CameraStandIn();

	public CameraStandIn getSDKsession() {
		return camera;
	}

	public CameraStandIn getCameraPropertyClint() {
		return camera;
	}

	// The stand-in camera needs no context, setup or mode: these three do nothing.
	public void initContext(Context context) {
	}

	public void initCamera() {
	}

	public void setMyMode(int mode) {
	}

	public void destroyCamera() {
		camera.destroySession();
	}
}
