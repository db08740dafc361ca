/*
 * Home screen that connects the phone to a Wi-Fi camera and then opens a preview screen, the local
 * album or a web page. A play tap runs connectCam on a worker thread, which posts CONNECT_SUCCESS
 * or CONNECT_FAIL to appStartHandler; on the main thread that handler updates the connect icon and
 * exit button, closes the progress dialog and either opens the next screen or warns of a timeout.
 * After a connection the activity registers SDK listeners, offers a firmware update when a
 * firmware file is present, and may lower a 4K video size. The static GlobalInfo.isConnect flag,
 * shared with other screens, also decides whether a play tap connects or opens Wi-Fi settings.
 */
package com.solvono.tsixsix.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.icatch.sbcapp.AppDialog.AppDialog;
import com.icatch.sbcapp.ExtendComponent.MyProgressDialog;
import com.icatch.sbcapp.Model.Implement.SDKEvent;
import com.icatch.sbcapp.MyCamera.MyCamera;
import com.icatch.sbcapp.SdkApi.CameraProperties;
import com.icatch.sbcapp.View.Activity.PreviewActivity;
import com.icatch.wificam.customer.exception.IchCameraModeException;
import com.icatch.wificam.customer.exception.IchDevicePropException;
import com.icatch.wificam.customer.exception.IchInvalidSessionException;
import com.icatch.wificam.customer.exception.IchSocketException;
import com.solvono.tsixsix.R;
import com.solvono.tsixsix.base.BaseActivity;
import com.solvono.tsixsix.sdk.function.UpdateFW;
import com.solvono.tsixsix.sdk.global.app.ExitApp;
import com.solvono.tsixsix.sdk.global.app.GlobalInfo;
import com.solvono.tsixsix.sdk.log.WriteLogToDevice;
import com.solvono.tsixsix.sdk.tool.FileTools;
import com.solvono.tsixsix.storage.LocalStorage;
import com.solvono.tsixsix.utils.CX_FileTool;
import com.solvono.tsixsix.utils.LogUtil;
import com.solvono.tsixsix.utils.PreferenceUtil;

import java.io.File;

public class MainActivity extends BaseActivity {

	private static final String TAG = "MainActivity";
	/**
	 * What values for appStartHandler; connectCam posts exactly one of them per attempt.
	 */
	public static final int CONNECT_SUCCESS = 0;
	public static final int CONNECT_FAIL = 1;
	/**
	 * Assigned only by showVideoSceneDialog.
	 */
	AlertDialog VideoDlg;
	public static final int SETTING_OPTION_CAMERA_UPDATE_FW = 19;

	private ImageView connectView;
	private ProgressBar probarLoading;
	private Button Discon;
	private RelativeLayout play;
	private RelativeLayout Album;
	private ImageView Web;

	private Dialog dialog;
	private CameraProperties cameraProperties;
	private ProgressDialog progressDialog;
	private TextView txtAppVersion;
	private UpdateFW updateFWThread;
	public MyCamera currentCamera;
	private SDKEvent sdkEvent;
	/**
	 * Zero until the first play tap, which forces a connection attempt whatever isConnect holds;
	 * onRestart sets it to 3 so that branch never runs again.
	 */
	private int connectIndex = 0;
	private LocalStorage localStorage = null;
	private String language;

	/**
	 * Bound to the SDKEvent created in connectWifiSuccess with listener 74. Message 4104 puts the
	 * screen back in its disconnected state, and clearing isConnect makes the next play tap open
	 * Wi-Fi settings.
	 */
	Handler nHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 4104:
				GlobalInfo.isConnect = false;
				connectView.setImageResource(R.mipmap.cx_activeon);
				Discon.setBackgroundColor(Color.WHITE);
				Discon.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the main thread, so connectCam can report from its worker thread and all view
	 * changes still happen here.
	 */
	private final Handler appStartHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONNECT_SUCCESS:
				// Registers the camera, listeners and saved camera type before redirectToMain
				// starts the next screen.
				connectWifiSuccess();
				MyProgressDialog.closeProgressDialog();
				redirectToMain();
				break;
			case CONNECT_FAIL:
				// The same reset as nHandler's 4104 case, plus closing the progress dialog shown
				// by threadToConnectCam.
				Discon.setBackgroundColor(Color.WHITE);
				Discon.setVisibility(View.GONE);
				connectView.setImageResource(R.mipmap.cx_activeon);
				GlobalInfo.isConnect = false;
				MyProgressDialog.closeProgressDialog();
				AppDialog.showDialogWarn(MainActivity.this,
						R.string.dialog_timeout);
				break;
			}
		}
	};

	/**
	 * Receives firmware-update messages, both from the SDKEvent set up in checkFWUpdate and from
	 * the UpdateFW thread.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so onResume can tell that the language preference changed while another screen was
		// open.
		language=PreferenceUtil.getString("language", "en");

		GlobalInfo.isConnect = false;
		// Window features must be requested before setContentView adds content, so these two calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cx_activity_main);
		GlobalInfo.getInstance().setCurrentApp(this);

		localStorage = new LocalStorage(this);
		connectView = findViewById(R.id.connect);
		txtAppVersion = findViewById(R.id.textView7);
		probarLoading = findViewById(R.id.probar_loading);
		Discon = findViewById(R.id.imageView3);
		Discon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is shown only after connectWifiSuccess, when a current camera is set.
				// It writes property 0xD71E before destroying that camera, then exits the app.
				GlobalInfo.isConnect = true;
				CameraProperties.getInstance().setPropertyValue(0xD71E, 1);
				GlobalInfo.getInstance().getCurrentCamera().destroyCamera();
				ExitApp.getInstance().exit();
			}
		});
		
		Discon.setVisibility(View.GONE);
		
		// Created if missing; mkdirs also creates any missing parent directories.
		String LocalFilePath = Environment.getExternalStorageDirectory().toString()
				+ "/DCIM/PNJ/";
		File folder = new File(LocalFilePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		play = findViewById(R.id.menu1);
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				localStorage.saveWifiChangeState(0);
				// Trace: the first tap sets isConnect and connectIndex becomes 1, so it connects.
				// If that fails, isConnect is false and the second tap opens Wi-Fi settings.
				// Coming back triggers onRestart, which sets isConnect again, so the third tap
				// connects.
				if (connectIndex == 0) {
					GlobalInfo.isConnect = true;
					connectIndex++;
				}
				if (GlobalInfo.isConnect) {
					threadToConnectCam();
				} else {
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(intent);
				}
			}
		});

		Album = findViewById(R.id.menu2);
		Album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						CXLocalPhotoWallActivity.class);
				startActivity(intent);
			}
		});

		Web = findViewById(R.id.imageView1);
		Web.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://www.vendor.example/");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		// Shows "Ver " plus the package version name, or the fallback from getVersion.
		String version = getVersion();
		txtAppVersion.setText(version);
	}

	/**
	 * Runs on the thread started by threadToConnectCam. Any previous camera is destroyed first.
	 * The new camera is registered in GlobalInfo and initialised only when both prepareSession and
	 * checkWifiConnection succeed; either failure posts CONNECT_FAIL.
	 */
	private void connectCam() {
		LogUtil.e("--------");
		if (GlobalInfo.getInstance().getCurrentCamera() != null) {
			GlobalInfo.getInstance().getCurrentCamera().destroyCamera();
		}
		currentCamera = new MyCamera();
		if (!currentCamera.getSDKsession().prepareSession()) {
			LogUtil.e(" prepareSession ");
			appStartHandler.obtainMessage(CONNECT_FAIL).sendToTarget();
		} else {
			if (currentCamera.getSDKsession().checkWifiConnection()) {
				LogUtil.e(" checkWifiConnection == true ");
				GlobalInfo.getInstance().addCamera(currentCamera);
				GlobalInfo.getInstance().setCurrentCamera(currentCamera);
				currentCamera.initContext(this);
				currentCamera.initCamera();
				currentCamera.setMyMode(1);
				appStartHandler.obtainMessage(CONNECT_SUCCESS).sendToTarget();
			} else {
				LogUtil.e(" checkWifiConnection  ");
				appStartHandler.obtainMessage(CONNECT_FAIL).sendToTarget();
			}
		}
	}

	private void redirectToMain() {
		// Stores the SSID of the network the phone is joined to, as WifiInfo reports it.
		WifiManager mWifi = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = mWifi.getConnectionInfo();
        GlobalInfo.getInstance().setSsid(wifiInfo.getSSID());
        
		Intent intent;
		// The static V50 flag picks which preview screen opens.
		if (LocalStorage.isCamera_Normal_V50)
			intent = new Intent(MainActivity.this, PreviewActivity.class);
		else
			intent = new Intent(MainActivity.this, PlayVideoActivity.class);
		startActivity(intent);
	}

	private void connectWifiSuccess() {
		GlobalInfo.getInstance().setCurrentCamera(currentCamera);
		connectView.setImageResource(R.mipmap.cx_activeon_h);
		GlobalInfo.isConnect = true;
		Discon.setBackgroundColor(getResources().getColor(R.color.exit_button_color_red));
		Discon.setVisibility(View.VISIBLE);
		// This sdkEvent is replaced in checkFWUpdate when a firmware file exists; MyHandler's 4366
		// case then removes listeners from that newer object.
		sdkEvent = new SDKEvent(nHandler);
		sdkEvent.addEventListener(74);
		checkFWUpdate();
		getCurrentCameraType();
		
		// 处理第一次进入4k录像
		localStorage.saveCamera4KInitState(false);
		// The saved 4K state is cleared first, then set only when this connection found a
		// 3840x2160 size on a non-V50 camera and asked for 1920x1080 60. It is saved whatever
		// setVideoSize returned; that result is only logged.
		boolean is4KRecord = CameraProperties.getInstance()
				.getCurrentVideoSize().contains("3840x2160");
		if (!LocalStorage.isCamera_Normal_V50 & is4KRecord) {
			String defaultSize = "1920x1080 60";
			boolean vid = CameraProperties.getInstance().setVideoSize(
					defaultSize);
			localStorage.saveCamera4KInitState(true);
			LogUtil.e("-----is4KRecord------" + vid);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the language changed since creation, the connected camera is destroyed and the
		// activity is finished and started again, so the new screen reads the new language.
		if(language!=PreferenceUtil.getString("language", "en")){
			if (GlobalInfo.isConnect && GlobalInfo.getInstance().getCurrentCamera() != null)
			GlobalInfo.getInstance().getCurrentCamera().destroyCamera();
			finish();
			Intent it = new Intent(this, MainActivity.class);
			startActivity(it);
		}

	}

	private void threadToConnectCam() {
		// Shown on the main thread before the worker starts; appStartHandler closes it for both
		// outcomes.
		MyProgressDialog.showProgressDialog(MainActivity.this, getResources()
				.getString(R.string.action_processing));
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectCam();
			}
		}).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.e("----onStart----");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the user returns from another screen, such as Wi-Fi settings, so the next play
		// tap tries to connect instead of opening settings again.
		GlobalInfo.isConnect = true;
		connectIndex = 3;
		LogUtil.e("----onRestart----");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Home and back return true, so they count as handled; any other key goes to the
			// superclass.
			boolean result = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				Log.d("AppStart", "home");
				finish();
				break;
			case KeyEvent.KEYCODE_BACK:
				Log.d("AppStart", "back");
				// The camera is destroyed only while isConnect is true and a camera is set, as
				// onRestart sets isConnect without one. The property write is skipped for V50 cameras.
				if (GlobalInfo.isConnect && !LocalStorage.isCamera_Normal_V50) {
					CameraProperties.getInstance().setPropertyValue(0xD71E, 1);
				}
				if (GlobalInfo.isConnect && GlobalInfo.getInstance().getCurrentCamera() != null) {
					GlobalInfo.getInstance().getCurrentCamera().destroyCamera();
				}
				// Always exits on back, whether or not a camera was connected.
				ExitApp.getInstance().exit();
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
			}
			return result;
	}

	private void checkFWUpdate() {
		// Nothing happens unless FileTools finds the file "SPHOST.BRN". Events 97 and 98 are
		// routed to MyHandler before the dialog appears, so update events are not lost.
		boolean isFWFileExists = FileTools.isFileExists("SPHOST.BRN");
		if (isFWFileExists) {
			sdkEvent = new SDKEvent(handler);
			sdkEvent.addEventListener(97);
			sdkEvent.addEventListener(98);
			// An update is offered only when the camera reports an SD card; otherwise the user
			// sees a dismissable alert.
			if (!CameraProperties.getInstance().isSDCardExist()) {
				sdCardIsNotReadyAlert();
			} else {
				showUpdateFWDialog();
			}
		}
	}

	/**
	 * Each firmware outcome ends in a non-cancelable dialog whose only button exits the app.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			LogUtil.e("msg.what:      " + msg.what);
			switch (msg.what) {
			case 4365:
				WriteLogToDevice.writeLog("[Normal] -- SettingView: ",
						"receive EVENT_FW_UPDATE_COMPLETED");
				// progressDialog is null unless the user accepted the update in
				// showUpdateFWDialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Builder builder = new Builder(MainActivity.this);
				builder.setMessage(R.string.cx_setting_updatefw_close_app);
				builder.setNegativeButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("1111", "update FW completed!");
								ExitApp.getInstance().exit();
							}
						});
				dialog = builder.create();
				// Non-cancelable, so back or an outside tap cannot dismiss it and only the exit
				// button remains.
				dialog.setCancelable(false);
				dialog.show();
				break;
			case 8215:
				WriteLogToDevice.writeLog("[Normal] -- SettingView: ",
						"receive MESSAGE_UPDATE_FW_FAILED");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Builder failedBuilder = new Builder(MainActivity.this);
				failedBuilder.setMessage(R.string.setting_updatefw_failedInfo);
				failedBuilder.setNegativeButton(R.string.dialog_btn_exit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("1111",
										"update FW has failed,App quit");
								ExitApp.getInstance().exit();
							}
						});
				dialog = failedBuilder.create();
				dialog.setCancelable(false);
				dialog.show();
				break;
			case 4366:
				WriteLogToDevice.writeLog("[Normal] -- SettingView: ",
						"receive EVENT_FW_UPDATE_POWEROFF");
				// Stops events 97 and 98 from reaching this handler once this message arrives.
				sdkEvent.delEventListener(97);
				sdkEvent.delEventListener(98);
				Builder builder2 = new Builder(MainActivity.this);
				builder2.setMessage(R.string.setting_updatefw_closeAppInfo);
				builder2.setNegativeButton(R.string.dialog_btn_exit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("1111", "App quit");
								ExitApp.getInstance().exit();
							}
						});
				dialog = builder2.create();
				dialog.setCancelable(false);
				dialog.show();
				break;
			// disconCamera ends by posting 4365 to this same handler 1.5 seconds later, which
			// leads into the completion dialog above.
			case 12292:
				disconCamera();
				break;
			}
		}
	}

	private void showUpdateFWDialog() {
		WriteLogToDevice.writeLog("[Normal] -- SettingView: ",
				"showUpdateFWDialog");
		AlertDialog.Builder builder = new Builder(MainActivity.this);
		builder.setMessage(R.string.setting_updateFW_prompt);
		// Declining does nothing; the prompt returns on the next successful connection if the file
		// is still there.
		builder.setNegativeButton(R.string.setting_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setPositiveButton(R.string.setting_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog = new ProgressDialog(MainActivity.this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage(getString(R.string.setting_updatefw_start));
						progressDialog.setTitle(R.string.setting_updatefw_title);
						progressDialog.setCancelable(false);
						progressDialog.show();
						// UpdateFW gets MyHandler, so its progress and result messages arrive in
						// the switch above.
						updateFWThread = new UpdateFW(handler);
						updateFWThread.start();
					}
				});
		dialog = builder.create();
		dialog.show();
	}

	private void sdCardIsNotReadyAlert() {
		// Its local dialog variable shadows the field, so the field still refers to the last
		// firmware dialog.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				MainActivity.this);
		builder.setMessage(R.string.dialog_no_sd);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		android.app.AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Called from MyHandler on the main thread. The SDK exceptions from the 0xD7AD write are only
	 * printed, so the rest of the steps run even when that write fails.
	 */
	private void disconCamera() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(this, R.string.cx_toast_trans_fw_finish,
				Toast.LENGTH_LONG).show();
		try {
			currentCamera.getCameraPropertyClint().setPropertyValue(0xD7AD, 1);
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchSocketException e) {
			e.printStackTrace();
		} catch (IchCameraModeException e) {
			e.printStackTrace();
		} catch (IchDevicePropException e) {
			e.printStackTrace();
		}
		// Sets isConnect, writes 0xD71E, destroys the camera and deletes the firmware file, the
		// same order used before exiting elsewhere.
		GlobalInfo.isConnect = true;
		CameraProperties.getInstance().setPropertyValue(0xD71E, 1);
		GlobalInfo.getInstance().getCurrentCamera().destroyCamera();
		CX_FileTool.delete(GlobalInfo.UPDATEFW_FILENAME_IN_SDCARD);
		// A Handler made on the main thread, so the delayed 4365 arrives 1500 ms later on that
		// thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				handler.obtainMessage(4365).sendToTarget();
			}
		}, 1500);

	}

	public void showVideoSceneDialog() {
		
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the built dialog's own layout; the background is dimmed to 0.7.
		VideoDlg = new AlertDialog.Builder(this).create();
		VideoDlg.show();
		Window window = VideoDlg.getWindow();
		window.setContentView(R.layout.cx_video_scene_dialog);
		window.setDimAmount(0.7f);
	}

	/**
	 * For example, a versionName of "2.1" gives "Ver 2.1". Any exception returns "1.0.0" without
	 * the "Ver " prefix.
	 */
	private String getVersion() {
		String name = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			String version = packInfo.versionName;
			name = "Ver " + version;
		} catch (Exception e) {
			e.printStackTrace();
			name = "1.0.0";
		}
		return name;
	}
	private void getCurrentCameraType(){
		// 获取当前相机的类型并保存
		int type = CameraProperties.getInstance().getCurrentPropertyValue(0xD71F);
		LogUtil.e("相机类型："+type);
		localStorage.saveCurCameraType(type);
		if(LocalStorage.isCamera_Normal_V33)
			Discon.setText("EXIT");
	}
}
