// Stand-in for the action camera (a device) reached through the iCatch Wi-Fi camera SDK:
// one camera with static state, so that a run or a test can set it up and raise its events.
package com.icatch.wificam.customer;

import com.icatch.wificam.customer.exception.IchCameraModeException;
import com.icatch.wificam.customer.exception.IchDevicePropException;
import com.icatch.wificam.customer.exception.IchInvalidSessionException;
import com.icatch.wificam.customer.exception.IchSocketException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.IntConsumer;

public class CameraStandIn {

	public static boolean online = true, sdCard = true;
	public static String videoSize = "1920x1080 30";
	public static final Map<Integer, Integer> properties = new HashMap<>();
	public static byte[] firmware;
	private static final Map<Integer, Set<IntConsumer>> listeners = new HashMap<>();
	private static boolean open;

	// A new session starts with no event listeners.
	public boolean prepareSession() {
		listeners.clear();
		return open = online;
	}

	public boolean checkWifiConnection() {
		return online;
	}

	public void destroySession() {
		open = false;
	}

	public void setPropertyValue(int id, int value) throws IchInvalidSessionException,
			IchSocketException, IchCameraModeException, IchDevicePropException {
		if (!open) {
			throw new IchInvalidSessionException();
		}
		properties.put(id, value);
	}

	public int getPropertyValue(int id) {
		return properties.getOrDefault(id, -1);
	}

	public boolean setVideoSize(String size) {
		if (open) {
			videoSize = size;
		}
		return open;
	}

	public boolean updateFW(String fileName) {
		try {
			byte[] data = Files.readAllBytes(Paths.get(fileName));
			if (!open || !sdCard || data.length == 0) {
				return false;
			}
			firmware = data;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void addEventListener(int eventId, IntConsumer listener) {
		listeners.computeIfAbsent(eventId, id -> new HashSet<>()).add(listener);
	}

	public static void delEventListener(int eventId, IntConsumer listener) {
		listeners.getOrDefault(eventId, new HashSet<>()).remove(listener);
	}

	public static void fire(int eventId) {
		for (IntConsumer listener : listeners.getOrDefault(eventId, new HashSet<>())) {
			listener.accept(eventId);
		}
	}
}
