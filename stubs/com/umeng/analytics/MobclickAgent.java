// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which no public registry serves. With no
// analytics service to send to, sessions and events are written to the log under the tag "MobclickAgent".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    /** Refreshes the online config (see b_2.b). */
    public static void c(Context context) {
        b_2.c(context);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "session start " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session end " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " " + label);
    }
}
