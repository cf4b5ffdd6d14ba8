package com.google.android.gms.dynamic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The fallback button of zza: opens the store page of Google Play services so the user can install or enable it.
 * Compiled with zza.java, so javac gives zza's own anonymous classes other numbers.
 */
final class zza$5 implements View.OnClickListener {
    private final Context context;
    private final int status;

    zza$5(Context context, int status) {
        this.context = context;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        // Status 3 opens the system's app details page for the services app. Any other status
        // opens its market page.
        Intent intent = status == 3
                ? new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.google.android.gms"))
                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        // NEW_TASK lets startActivity work when the Context is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
