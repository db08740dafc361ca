// Stand-in for CameraProperties of iCatch's sample app: the camera's properties, on the
// camera stand-in.
package com.icatch.sbcapp.SdkApi;

import com.icatch.wificam.customer.CameraStandIn;

public class CameraProperties {

	private static final CameraProperties instance = new CameraProperties();
	private final CameraStandIn camera = new CameraStandIn();

	public static CameraProperties getInstance() {
		return instance;
	}

	public boolean setPropertyValue(int id, int value) {
		try {
			camera.setPropertyValue(id, value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public int getCurrentPropertyValue(int id) {
		return camera.getPropertyValue(id);
	}

	public String getCurrentVideoSize() {
		return CameraStandIn.videoSize;
	}

	public boolean setVideoSize(String size) {
		return camera.setVideoSize(size);
	}

	public boolean isSDCardExist() {
		return CameraStandIn.sdCard;
	}
}
