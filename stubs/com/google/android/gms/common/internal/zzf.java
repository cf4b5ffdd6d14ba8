// Stand-in for Google Play services' internal message helper (com.google.android.gms.common.internal.zzf), which no
// public registry serves. Texts of the fallback shown while Google Play services is unavailable, per status code
// (0 available, 1 missing, 3 disabled, else another error).
package com.google.android.gms.common.internal;

import android.content.Context;

public final class zzf {
    private zzf() {
    }

    /** The message for status, naming the app. */
    public static String a(Context context, int status, String appName) {
        switch (status) {
            case 0:
                return null;
            case 1:
                return appName + " won't run without Google Play services, which are missing from your phone.";
            case 3:
                return appName + " won't run unless you enable Google Play services.";
            default:
                return appName + " is having trouble with Google Play services. Please try again.";
        }
    }

    /** The label of the button that mends status, or null when no button helps. */
    public static String b(Context context, int status) {
        switch (status) {
            case 1:
                return "Get Google Play services";
            case 3:
                return "Enable Google Play services";
            default:
                return null;
        }
    }
}
