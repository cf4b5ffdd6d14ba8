package com.pribenia.commsdk.ui;

import android.view.View;

/**
 * Banners of the SDK: a banner host gives its view (to be placed in a RelativeLayout) and its height in pixels.
 */
public final class BannerManager {

    /**
     * Hosts supply only the view and its height, nothing about loading.
     */
    public interface BannerHost {
        View getView();

        int getHeight();
    }
}
