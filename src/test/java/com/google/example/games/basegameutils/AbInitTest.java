/*
 * Robolectric tests of AbInit's banner and interstitial helpers against an AdMob API whose loads
 * are driven by the static AdRequest.fill flag. setUp raises the flag so requests made in a test
 * end up loaded, and tearDown lowers it again. Loads finish only when the main looper runs its
 * queued work, so each test idles the looper before checking the loaded state.
 */
package com.google.example.games.basegameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbInitTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // AdRequest.fill is static and outlives the test, which is why tearDown resets it to
        // false.
        AdRequest.fill = true;
    }

    @After
    public void tearDown() {
        AdRequest.fill = false;
    }

    @Test
    public void loadedBannerIsAloneInItsContainer() {
        RelativeLayout container = new RelativeLayout(activity);
        container.addView(new View(activity));
        AdView banner = AbInit.showBannerAd(activity, container);
        // The banner is added at once after the view already in the container, so it sits at index
        // 1 before any load has run.
        assertSame(banner, container.getChildAt(1));
        // Idling the main looper runs the queued load; after that the earlier child is gone and
        // the banner moves to index 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertSame(banner, container.getChildAt(0));
    }

    @Test
    public void interstitialTakesOnlineUnitAndReloadsAfterClose() {
        // The interstitial reads its ad unit id from this system property while it is being
        // created.
        System.setProperty("umeng.admob_newchar", "online-unit");
        InterstitialAd ad = AbInit.showInterstitialAd(activity);
        // The property is cleared right after creation so it cannot leak into later tests that
        // share the JVM.
        System.clearProperty("umeng.admob_newchar");
        assertEquals("online-unit", ad.getAdUnitId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
        // Showing consumes the loaded ad, so isLoaded turns false until the close triggers a new
        // request.
        ad.show();
        assertFalse(ad.isLoaded());
        // Running the queued work after the close completes the reload.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }
}
