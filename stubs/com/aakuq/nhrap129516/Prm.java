// Stand-in for the Prm ad SDK, an outside ad service that is not rebuilt here: each call only logs,
// so no ad is shown.
package com.aakuq.nhrap129516;

import android.app.Activity;
import android.util.Log;

public class Prm {
	static final String TAG = "Prm";

	public Prm(Activity activity, AdListener listener, boolean caching) {
	}

	public void runSmartWallAd() {
		Log.i(TAG, "runSmartWallAd");
	}

	public void runCachedAd(Activity activity, AdListener.AdType type) {
		Log.i(TAG, "runCachedAd " + type);
	}
}
