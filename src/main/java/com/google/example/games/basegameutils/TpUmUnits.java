/*
 * Static setup helper that hands a context, app key and label to b_2 in three fixed calls,
 * alongside two static counters starting at zero.
 */
package com.google.example.games.basegameutils;

import android.content.Context;

import com.umeng.analytics.b_2;

public class TpUmUnits {
    static int eventCount = 0;
    static int sessionCount = 0;

    public static void initUmeng(Context context, String appkey, String label) {
        b_2.a(context, appkey, label);
        b_2.c(context);
        b_2.a(false);
    }
}
