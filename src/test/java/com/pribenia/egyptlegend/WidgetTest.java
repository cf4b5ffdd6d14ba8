/*
 * Builds the home-screen Widget through Robolectric's AppWidgetManager shadow, clicks the app icon
 * in its inflated view, and checks that the click starts CommonStartActivity.
 */
package com.pribenia.egyptlegend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;

import com.pribenia.commsdk.ui.CommonStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Test
    public void iconLaunchesTheApp() {
        android.app.Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget registers a new widget id for the provider, and getViewFor then returns the
        // view inflated from layout_widget, with the click handling that the provider set on it.
        int id = widgets.createWidget(Widget.class, R.layout.layout_widget);
        View view = widgets.getViewFor(id);
        view.findViewById(R.id.app_icon).performClick();
        // The started activity is read from the application context's shadow, which records the
        // start caused by the icon's click.
        assertEquals(CommonStartActivity.class.getName(),
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }
}
