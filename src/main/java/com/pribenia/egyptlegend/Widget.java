package com.pribenia.egyptlegend;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {
    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        PendingIntent activity;
        RemoteViews remoteViews;
        for (int i : appWidgetIds) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // 0x24000000 is CLEAR_TOP | SINGLE_TOP, so tapping the widget brings back a running
            // instance rather than stacking a new one.
            launchIntentForPackage.setFlags(603979776);
            // FLAG_UPDATE_CURRENT (0x08000000) lets a later update replace the extras of an
            // existing PendingIntent with request code 0 instead of keeping the stale one.
            // FLAG_IMMUTABLE (0x04000000) is required from API 31 on.
            activity = PendingIntent.getActivity(context, 0, launchIntentForPackage, 134217728 | 67108864);
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
            remoteViews.setOnClickPendingIntent(R.id.app_icon, activity);
            appWidgetManager.updateAppWidget(i, remoteViews);
        }
    }
}
