/*
 * Robolectric tests of MainActivity against the camera whose state lives in CameraStandIn's static
 * fields. They cover connecting with Play, the album, the website link, exit and back, camera
 * events, firmware upload and a language change. Connecting and the firmware upload finish on
 * worker threads, so tests poll with waitUntil, which also runs the main looper so posted results
 * are handled. Some tests call setUp again or connect twice, so the helpers always read the
 * current activity field.
 */
package com.solvono.tsixsix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.icatch.sbcapp.SdkApi.CameraProperties;
import com.icatch.sbcapp.View.Activity.PreviewActivity;
import com.icatch.wificam.customer.CameraStandIn;
import com.solvono.tsixsix.R;
import com.solvono.tsixsix.sdk.global.app.GlobalInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * This is the same path GlobalInfo gives for the firmware file; a file here is what makes a
	 * connect offer the update.
	 */
	private final File firmwareFile = new File(Environment.getExternalStorageDirectory(), "SPHOST.BRN");

	@Before
	public void setUp() {
		// Static fields outlive a test, so each one is reset here: the camera is online with an SD
		// card, Full HD at 30, no properties and no firmware received. The session flag and the
		// listeners are not reset here; prepareSession sets both on connect.
		CameraStandIn.online = true;
		CameraStandIn.sdCard = true;
		CameraStandIn.videoSize = "1920x1080 30";
		CameraStandIn.properties.clear();
		CameraStandIn.firmware = null;
		// setup runs create, start, postCreate, resume and visible, so the screen is ready for
		// clicks.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Polls up to 500 times, 10 ms apart, so about five seconds in all, and idles the main looper
	 * each round. It returns quietly on timeout and leaves the next assertion to fail.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// Taps Play with a camera of the given type online and gives the screen opened next.
	private Intent connect(int type) throws InterruptedException {
		// The type goes into the shared property map under 0xD71F; a type of -1 reads the same as
		// an id that was never set.
		CameraStandIn.properties.put(0xD71F, type);
		activity.findViewById(R.id.menu1).performClick();
		// The next screen is started only once the worker finishes connecting. Polling uses peek,
		// which leaves the intent queued, and getNextStartedActivity then takes it.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String latestDialogMessage() {
		// String.valueOf turns a null message into the text null, so a missing message fails the
		// comparison instead of throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static View content(Activity screen) {
		// This is the first child of the content frame, that is, the view the screen passed to
		// setContentView.
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private int iconResource() {
		// This gives the resource the connect icon was loaded from, which tells the connected icon
		// from the disconnected one.
		return shadowOf(((ImageView) activity.findViewById(R.id.connect)).getDrawable()).getCreatedFromResId();
	}

	private boolean sessionOpen() {
		// Writing property 0 succeeds only while a session is open, so this probes the session; as
		// a side effect it stores 0 under id 0.
		return CameraProperties.getInstance().setPropertyValue(0, 0);
	}

	/**
	 * A fresh start must show the version, hide the imageView3 button and have created the album
	 * folder.
	 */
	@Test
	public void startShowsVersionAndDisconnectedScreen() {
		assertEquals("Ver 1.0", ((TextView) activity.findViewById(R.id.textView7)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.imageView3).getVisibility());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/PNJ").isDirectory());
	}

	@Test
	public void connectShowsCameraAndSets4KToFullHd() throws Exception {
		// The expected text below shows the SSID in double quotes, as Android's WifiInfo.getSSID
		// gives a UTF-8 name.
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID("CAM-66");
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
		// With a 4K camera of type -1, connecting must rewrite the size from 3840x2160 30 to
		// 1920x1080 60; setVideoSize stores it only while the session is open.
		CameraStandIn.videoSize = "3840x2160 30";
		Intent next = connect(-1);
		assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.mipmap.cx_activeon_h, iconResource());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView3).getVisibility());
		// Other code, such as UpdateFW, reaches the camera only through GlobalInfo, so it must
		// hold this activity's camera.
		assertEquals(activity.currentCamera, GlobalInfo.getInstance().getCurrentCamera());
		// Robolectric does not start the next screen by itself, so the intent is replayed by hand.
		PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class, next).setup().get();
		assertEquals("\"CAM-66\"\n1920x1080 60", ((TextView) content(play)).getText().toString());
	}

	@Test
	public void cameraTypeChoosesScreenAndButtonText() throws Exception {
		// Type 50 must open the preview screen and leave the 4K size as it was, unlike type -1.
		CameraStandIn.videoSize = "3840x2160 30";
		assertEquals(PreviewActivity.class.getName(), connect(50).getComponent().getClassName());
		assertEquals("3840x2160 30", CameraStandIn.videoSize);
		// A second connect runs on the same activity without setUp; type 33 must set the button
		// text to EXIT.
		connect(33);
		assertEquals("EXIT", ((Button) activity.findViewById(R.id.imageView3)).getText().toString());
	}

	@Test
	public void offlineCameraWarnsThenOpensWifiSettings() throws Exception {
		// An offline camera must leave isConnect false, show the timeout dialog and keep the exit
		// button hidden; the next tap on Play must open the Wi-Fi settings instead.
		CameraStandIn.online = false;
		activity.findViewById(R.id.menu1).performClick();
		waitUntil(() -> !GlobalInfo.isConnect);
		assertEquals(activity.getString(R.string.dialog_timeout), latestDialogMessage());
		assertEquals(View.GONE, activity.findViewById(R.id.imageView3).getVisibility());
		activity.findViewById(R.id.menu1).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void albumShowsOneImageAPhoto() throws Exception {
		// The order of listFiles is not fixed, so only the count and the cell type are checked;
		// the empty files decode to no bitmap but still give ImageViews.
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/PNJ");
		new File(folder, "a.jpg").createNewFile();
		new File(folder, "b.jpg").createNewFile();
		activity.findViewById(R.id.menu2).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		GridView grid = (GridView) content(Robolectric.buildActivity(CXLocalPhotoWallActivity.class, next).setup().get());
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(grid.getAdapter().getView(0, null, grid) instanceof ImageView);
	}

	@Test
	public void websiteOpensTheAddress() {
		activity.findViewById(R.id.imageView1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://www.vendor.example/", next.getDataString());
	}

	@Test
	public void exitButtonClosesCameraAndFinishesEveryScreen() throws Exception {
		// A second screen is open so that exit has two screens to finish. Exit must store 1 under
		// 0xD71E while the session is still open, and then close the session.
		PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class, connect(-1)).setup().get();
		activity.findViewById(R.id.imageView3).performClick();
		assertEquals(Integer.valueOf(1), CameraStandIn.properties.get(0xD71E));
		assertFalse(sessionOpen());
		assertTrue(activity.isFinishing());
		assertTrue(play.isFinishing());
	}

	@Test
	public void backKeyClosesCameraAndWritesNoPropertyOnV50() throws Exception {
		// The check runs for type -1 and type 50, calling setUp for fresh state each time; only
		// type 50 must leave 0xD71E unwritten.
		for (int type : new int[] {-1, 50}) {
			setUp();
			connect(type);
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(type == 50 ? null : Integer.valueOf(1), CameraStandIn.properties.get(0xD71E));
			assertFalse(sessionOpen());
			assertTrue(activity.isFinishing());
		}
		// No camera was ever connected; the album was opened and closed.
		setUp();
		// Back must also work with no camera set, after the album was opened; the lifecycle chain
		// replays coming back from it.
		GlobalInfo.getInstance().setCurrentCamera(null);
		activity.findViewById(R.id.menu2).performClick();
		controller.pause().stop().restart().start().resume();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void disconnectEventRestoresDisconnectedLook() throws Exception {
		connect(-1);
		// Event 74 reaches the screen only through a listener registered while connecting; idle
		// handles the message SDKEvent posts.
		CameraStandIn.fire(74);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GlobalInfo.isConnect);
		assertEquals(R.mipmap.cx_activeon, iconResource());
		assertEquals(View.GONE, activity.findViewById(R.id.imageView3).getVisibility());
	}

	@Test
	public void firmwareIsSentAndDeletedThenAppCloses() throws Exception {
		// The upload must deliver exactly these three bytes and then delete the local file, which
		// is the condition waitUntil polls for.
		Files.write(firmwareFile.toPath(), new byte[] {1, 2, 3});
		connect(-1);
		assertEquals(activity.getString(R.string.setting_updateFW_prompt), latestDialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !firmwareFile.exists());
		assertArrayEquals(new byte[] {1, 2, 3}, CameraStandIn.firmware);
		// After the upload, 0xD7AD must hold 1 and a toast must report the transfer; the close-app
		// dialog follows later.
		assertEquals(Integer.valueOf(1), CameraStandIn.properties.get(0xD7AD));
		assertEquals(activity.getString(R.string.cx_toast_trans_fw_finish), ShadowToast.getTextOfLatestToast());
		// idleFor advances the looper's clock, so posts delayed up to 1.5 s run without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(activity.getString(R.string.cx_setting_updatefw_close_app), latestDialogMessage());
	}

	@Test
	public void firmwareErrorsShowTheirDialogs() throws Exception {
		// The file is empty. With no SD card, connect must show the no-SD dialog. With a card, the
		// upload is tried, and updateFW rejects zero bytes, so the failure dialog follows.
		Files.write(firmwareFile.toPath(), new byte[0]);
		CameraStandIn.sdCard = false;
		connect(-1);
		assertEquals(activity.getString(R.string.dialog_no_sd), latestDialogMessage());
		CameraStandIn.sdCard = true;
		connect(-1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String failed = activity.getString(R.string.setting_updatefw_failedInfo);
		waitUntil(() -> failed.equals(latestDialogMessage()));
		assertEquals(failed, latestDialogMessage());
		// Event 98, after the failed update, must bring up the close-app dialog.
		CameraStandIn.fire(98);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.setting_updatefw_closeAppInfo), latestDialogMessage());
	}

	@Test
	public void changedLanguageRestartsMainScreen() {
		GlobalInfo.getInstance().setCurrentCamera(null);
		controller.pause().resume();
		assertFalse(activity.isFinishing());
		// commit writes at once, so the new language is stored before the restart. The restart
		// must then finish this screen and start a new MainActivity.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("language", "fr").commit();
		controller.pause().stop().restart().start().resume();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void videoSceneDialogShows() {
		// VideoDlg is read straight from the activity, so it must be set once showVideoSceneDialog
		// returns.
		activity.showVideoSceneDialog();
		assertTrue(activity.VideoDlg.isShowing());
		assertEquals("Video scene", ((TextView) activity.VideoDlg.findViewById(R.id.video_scene_title)).getText().toString());
	}
}
