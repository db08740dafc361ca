// Stand-in for SDKEvent of iCatch's sample app: passes the camera's events to a handler.
package com.icatch.sbcapp.Model.Implement;

import android.os.Handler;

import com.icatch.wificam.customer.CameraStandIn;

import java.util.function.IntConsumer;

public class SDKEvent implements IntConsumer {

	private final Handler handler;

	public SDKEvent(Handler handler) {
		this.handler = handler;
	}

	public void addEventListener(int eventId) {
		CameraStandIn.addEventListener(eventId, this);
	}

	public void delEventListener(int eventId) {
		CameraStandIn.delEventListener(eventId, this);
	}

	// 74 disconnected: 4104; 97 firmware update completed: 4365; 98 power off: 4366.
	@Override
	public void accept(int eventId) {
		handler.obtainMessage(eventId == 74 ? 4104 : eventId == 97 ? 4365 : 4366).sendToTarget();
	}
}
