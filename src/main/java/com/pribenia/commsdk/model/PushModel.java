package com.pribenia.commsdk.model;

/**
 * One promoted app of the push list (read by Gson). Despite its name, wallpaperApkName holds the address of the
 * app's big picture; wallpaperFullScreenShowPic is the full-screen start picture, whose last path segment is its
 * file name in the cache folder.
 */
public class PushModel {
    /**
     * Gson runs these initializers, but an explicit JSON null overwrites a field with null. That
     * is why two getters map null to "".
     */
    private String wallpaperName = "";
    private String wallpaperDesc = "";
    private String wallpaperIconURL = "";
    private String wallpaperDownloadURL = "";
    private String wallpaperApkName = "";
    private String wallpaperPackageName = "";
    private String wallpaperFullScreenShowPic = "";
    /**
     * False when the JSON has no "top".
     */
    private boolean top;

    public String getWallpaperName() {
        return wallpaperName;
    }

    public String getWallpaperDesc() {
        return wallpaperDesc;
    }

    public String getWallpaperIconURL() {
        return wallpaperIconURL;
    }

    /** The link a click opens; "" when there is none (callers compare with ""). */
    public String getWallpaperDownloadURL() {
        return wallpaperDownloadURL == null ? "" : wallpaperDownloadURL;
    }

    public String getWallpaperApkName() {
        return wallpaperApkName;
    }

    public String getWallpaperPackageName() {
        return wallpaperPackageName;
    }

    public String getWallpaperFullScreenShowPic() {
        // Never null, so OnRunDownloadService can call substring and length on it directly.
        return wallpaperFullScreenShowPic == null ? "" : wallpaperFullScreenShowPic;
    }

    /** Pinned to the first slots of EndDialog. */
    public boolean isTop() {
        return top;
    }
}
