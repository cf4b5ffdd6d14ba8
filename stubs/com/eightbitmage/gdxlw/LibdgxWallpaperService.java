// Stand-in for the live-wallpaper add-on's LibdgxWallpaperService (com.eightbitmage.gdxlw), which no public registry
// serves. Its engine a creates the host (AndroidApplicationLW), hands it to the subclass's hook a(AndroidApplicationLW)
// while constructing, and tells the listener (g) when the wallpaper's surface is created.
package com.eightbitmage.gdxlw;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;

public abstract class LibdgxWallpaperService extends WallpaperService {

    public abstract class a extends WallpaperService.Engine {
        private final AndroidApplicationLW app;
        private com.eightbitmage.gdxlw.a listener;

        public a(LibdgxWallpaperService service) {
            app = new AndroidApplicationLW();
            a(app);
        }

        /** Hook: install the ApplicationListener in the host. */
        protected abstract void a(AndroidApplicationLW app);

        /** Sets the wallpaper listener, told (g) when the surface is created. */
        public void a(com.eightbitmage.gdxlw.a listener) {
            this.listener = listener;
        }

        public com.eightbitmage.gdxlw.a getListener() {
            return listener;
        }

        public AndroidApplicationLW getApplication() {
            return app;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            if (listener != null) {
                listener.g();
            }
        }
    }
}
