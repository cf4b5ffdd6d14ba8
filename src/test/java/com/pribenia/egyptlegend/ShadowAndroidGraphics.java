package com.pribenia.egyptlegend;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: this shadow lets libGDX's AndroidGraphics be built (GL20 "available") and torn down
 * (no wait for a GL thread that never draws), so the launcher Activity can be created and finished.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        // GL20 is reported available, so building AndroidGraphics does not fail for lack of EGL.
        return true;
    }

    /**
     * This is empty on purpose; the real teardown would block while finishing the Activity.
     */
    @Implementation
    protected void destroy() {
    }
}
