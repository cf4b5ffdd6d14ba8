package com.pribenia.egyptlegend.lw;

/**
 * The scene the live wallpaper runs: Wallpaper hands one to both its engine and its application. What it should
 * draw is not known, so it keeps BaseListener's empty create and render.
 */
public class WallpaperApp extends BaseListener {
}
