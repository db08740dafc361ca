// Stand-in for MyProgressDialog of iCatch's sample app: one progress dialog at a time.
package com.icatch.sbcapp.ExtendComponent;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {

	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		closeProgressDialog();
		progressDialog = ProgressDialog.show(context, null, message);
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
