// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common), which no public
// registry serves. Only the two members zza calls, under the names zza spells: a = availability status, f = app name.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {
    /** Package of the Google Play services app. */
    private static final String GMS_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    /** 0 when the Google Play services app is installed and enabled, 1 when missing, 3 when disabled. */
    public static int a(Context context) {
        try {
            // This checks no version, so it never answers 2 (update required) as the real check
            // can.
            return context.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0).enabled ? 0 : 3;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** The label of the calling app. */
    public static String f(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
