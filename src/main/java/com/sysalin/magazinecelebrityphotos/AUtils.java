package com.sysalin.magazinecelebrityphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app store: this app's page, or the list of a publisher's apps.
 */
public class AUtils {

	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void moreapps(Context context, String publisher) {
		Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher));
		// The caller hands in the application context, which starts activities in a new task only.
		more.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(more);
	}
}
