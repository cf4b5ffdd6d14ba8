package com.pribenia.egyptlegend;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Desktop start of the game: the LWJGL3 backend in a 480 x 800 window, no platform callback. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("egyptlegend");
        config.setWindowedMode(480, 800);
        // Null means no platform callback, so share, more games and rate only click.
        // "egyptlegend-desktop" names the preferences file.
        new Lwjgl3Application(new GameApp(null, "egyptlegend-desktop"), config);
    }
}
