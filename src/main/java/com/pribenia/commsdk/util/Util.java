package com.pribenia.commsdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Opens a promo link as the dialogs do: with the installed market app whose package name contains "android" when
 * there is one, else with whatever views the link. NEW_TASK, since the Context need not be an Activity.
 */
public final class Util {

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Finds the activities that view a market search link. The query text only makes the URI a
		// valid market link.
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy")), 0)) {
			ActivityInfo activity = info.activityInfo;
			// The first match in the PackageManager's order wins.
			if (activity.applicationInfo.packageName.contains("android")) {
				intent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
				break;
			}
		}
		// setFlags replaces any flags the intent had.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
}
