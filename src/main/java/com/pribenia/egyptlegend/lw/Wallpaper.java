/*
 * Serves a live wallpaper whose engine turns on touch events. When the a callback delivers the
 * application, the engine builds a WallpaperApp and hands that same instance to this.a and to
 * application.a. Touch events go on to the superclass handler.
 */
package com.pribenia.egyptlegend.lw;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;

public class Wallpaper extends LibdgxWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each call returns a fresh engine bound to this service.
        return new LiveWallpaperEngine(this);
    }

    public final class LiveWallpaperEngine extends LibdgxWallpaperService.a {
    	
        public LiveWallpaperEngine(LibdgxWallpaperService service) {
            super(service);
            // Without this, Android does not deliver onTouchEvent calls to the engine.
            this.setTouchEventsEnabled(true);
        }

        @Override
        protected final void a(AndroidApplicationLW application) {
            WallpaperApp app = new WallpaperApp();
            this.a(app);
            application.a(app);
        }

        @Override
        public final void onTouchEvent(MotionEvent event) {
            // The event is passed on to the superclass first; the copy made below is recycled
            // after use.
            super.onTouchEvent(event);
            MotionEvent motionEvent = MotionEvent.obtain(event);
            motionEvent.getAction();
            motionEvent.recycle();
        }
    }
}
