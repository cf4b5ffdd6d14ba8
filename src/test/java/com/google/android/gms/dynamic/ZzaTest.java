package com.google.android.gms.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZzaTest {
    /** A delegate that writes down each call it gets. */
    static class Recorder implements LifecycleDelegate {
        final List<String> calls = new ArrayList<>();
        View view;

        public void a(Activity activity, Bundle attrs, Bundle saved) { calls.add("inflate"); }
        public void a(Bundle saved) { calls.add("create"); }
        public View a(LayoutInflater inflater, ViewGroup container, Bundle saved) {
            calls.add("createView");
            return view = new View(inflater.getContext());
        }
        public void a() { calls.add("start"); }
        public void b() { calls.add("resume"); }
        public void b(Bundle out) { calls.add("save"); }
        public void c() { calls.add("pause"); }
        public void d() { calls.add("stop"); }
        public void e() { calls.add("destroyView"); }
        public void f() { calls.add("destroy"); }
        public void g() { calls.add("lowMemory"); }
    }

    /** Keeps the callback it is asked to call once the delegate exists. */
    static class Host extends zza<Recorder> {
        zzf<Recorder> callback;

        @Override
        protected void a(zzf<Recorder> callback) {
            this.callback = callback;
        }
    }

    private static Bundle bundle(String key) {
        Bundle b = new Bundle();
        // The key doubles as the value, so the merged bundle shows which buffered call each entry
        // came from.
        b.putString(key, key);
        return b;
    }

    @Test
    public void buffersUntilTheDelegateArrivesThenReplaysInOrder() {
        // A real Activity gives the inflater a Context and records the activities started from it.
        Activity activity = Robolectric.setupActivity(Activity.class);
        Host host = new Host();
        host.a(bundle("one"));
        // No delegate yet, so this returns the frame holding the fallback view.
        FrameLayout frame = (FrameLayout) host.a(LayoutInflater.from(activity), null, bundle("two"));
        // These calls are buffered. The assertions below show which of them reach the delegate.
        host.b();
        host.c();
        host.d();

        // The fallback shows while there is no delegate; no Google Play services here, so with a button to get it.
        LinearLayout fallback = (LinearLayout) frame.getChildAt(0);
        assertTrue(((TextView) fallback.getChildAt(0)).getText().length() > 0);
        // The click should start the market page through the Activity.
        fallback.getChildAt(1).performClick();
        assertEquals("market://details?id=com.google.android.gms",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Saved state of both buffered calls is merged.
        Bundle out = new Bundle();
        // Asked before any delegate exists, the host merges the bundles of the buffered calls.
        host.b(out);
        assertEquals("one", out.getString("one"));
        assertEquals("two", out.getString("two"));

        // The pause cancelled the buffered resume; the rest is replayed in order and the view replaces the fallback.
        Recorder delegate = new Recorder();
        host.callback.a(delegate);
        // On arrival only create, createView and start reach the delegate; resume, pause and stop
        // do not.
        assertEquals(List.of("create", "createView", "start"), delegate.calls);
        // The delegate's view becomes the frame's only child.
        assertSame(delegate.view, frame.getChildAt(0));
        assertEquals(1, frame.getChildCount());

        host.e();
        // After e on the host, stop is the delegate's fourth recorded call.
        assertEquals("stop", delegate.calls.get(3));
    }
}
