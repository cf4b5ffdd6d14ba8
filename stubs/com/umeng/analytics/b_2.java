// Stand-in for Umeng analytics' obfuscated class b_2 (com.umeng.analytics), which no public registry serves:
// init, events, and the online config. The online config answers b(context, key) from the Java system property
// "umeng.<key>" (e.g. -Dumeng.admob_newchar=...); unset keys answer null, except the push server addresses
// getenpath and getcnpath, which default to the loopback push stand-in (com.pribenia.pushstub.PushStubServer on
// its default port), so that no run calls the address written in PushManager.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class b_2 {
    static final String LOOPBACK_PUSH = "http://127.0.0.1:8089/wallpaperMarket/PushServlet?action=";

    /** The online config value of key, or null when it has none. */
    public static String b(Context context, String key) {
        boolean pushPath = key.equals("getenpath") || key.equals("getcnpath");
        return System.getProperty("umeng." + key, pushPath ? LOOPBACK_PUSH : null);
    }

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** Starts analytics for an app key and a channel. */
    public static void a(Context context, String appKey, String channel) {
        Log.i(MobclickAgent.TAG, "init " + appKey + " " + channel);
    }

    /** Asks for the online config; with no server, the values are those b reads. */
    public static void c(Context context) {
        Log.i(MobclickAgent.TAG, "online config update");
    }

    /** Whether crashes are caught and reported. */
    public static void a(boolean catchCrashes) {
        Log.i(MobclickAgent.TAG, "catch crashes " + catchCrashes);
    }
}
