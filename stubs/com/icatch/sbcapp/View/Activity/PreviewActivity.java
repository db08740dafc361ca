// Stand-in for PreviewActivity of iCatch's sample app, which renders the camera's video:
// a plain screen.
package com.icatch.sbcapp.View.Activity;

import android.app.Activity;

public class PreviewActivity extends Activity {
}
