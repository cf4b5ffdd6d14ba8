/*
 * Creates the live-wallpaper service under Robolectric and checks its engine: the listener it
 * exposes is a WallpaperApp, and that same object is the listener the engine's application runs,
 * so both ends share one instance.
 */
package com.pribenia.egyptlegend;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eightbitmage.gdxlw.LibdgxWallpaperService;
import com.pribenia.egyptlegend.lw.Wallpaper;
import com.pribenia.egyptlegend.lw.WallpaperApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    @Test
    public void engineHandsOneWallpaperAppToBothEnds() {
        LibdgxWallpaperService.a engine =
                (LibdgxWallpaperService.a) Robolectric.setupService(Wallpaper.class).onCreateEngine();
        assertTrue(engine.getListener() instanceof WallpaperApp);
        assertSame(engine.getListener(), engine.getApplication().getApplicationListener());
    }
}
