// Stand-in for the StartApp ad SDK's ads, an outside ad service that is not rebuilt here: each call
// only logs, so no ad is shown.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StartAppAd {
	static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		Log.i(TAG, "showSplash");
	}

	public static void showSlider(Activity activity) {
		Log.i(TAG, "showSlider");
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}
}
