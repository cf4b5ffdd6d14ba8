package com.pribenia.commsdk.service;

import android.content.Context;

import java.io.File;

/**
 * The folder of the downloaded promo pictures: the app's external cache, or its internal cache when there is no
 * external storage.
 */
public final class CacheDirHelper {

    /** The folder's path, ending in "/" so a file name can be joined straight on. */
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The result is not checked. A folder that could not be made only shows up when a file is
        // written.
        dir.mkdirs();
        // E.g. the path plus "pic.jpg" names a file in the folder.
        return dir.getAbsolutePath() + "/";
    }
}
