/*
 * Static settings shared across the SDK: the app folder on external storage, a scale value, and
 * the flag set by PushManager.start2.
 */
package com.pribenia.commsdk.util;

import android.os.Environment;

public final class AppConfig {
	public static final String storageDir = Environment.getExternalStorageDirectory().toString() + "/wallpaperMarket_WSCL/";
	public static float scale = 0;
	public static boolean openDownOnServer = false;
}
