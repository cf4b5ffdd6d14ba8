// Stand-in for the live-wallpaper add-on's host AndroidApplicationLW (com.badlogic.gdx.backends.android.livewallpaper),
// which no public registry serves. A plain host: it keeps the ApplicationListener a(..) installs and creates it; it
// builds no GL surface, so nothing renders.
package com.badlogic.gdx.backends.android.livewallpaper;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplicationLW {
    private ApplicationListener listener;

    /** Installs the listener and starts it. */
    public void a(ApplicationListener listener) {
        this.listener = listener;
        listener.create();
    }

    public ApplicationListener getApplicationListener() {
        return listener;
    }
}
