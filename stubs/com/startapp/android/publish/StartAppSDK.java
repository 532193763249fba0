// Stand-in for the StartApp ad SDK, an outside ad service that is not rebuilt here: it only logs
// the call so the app runs without it.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId) {
		Log.i("StartAppSDK", "init " + appId);
	}
}
