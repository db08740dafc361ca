// Stand-in for AppDialog of iCatch's sample app: a warning dialog.
package com.icatch.sbcapp.AppDialog;

import android.app.AlertDialog;
import android.content.Context;

public class AppDialog {

	public static void showDialogWarn(Context context, int messageId) {
		new AlertDialog.Builder(context).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
