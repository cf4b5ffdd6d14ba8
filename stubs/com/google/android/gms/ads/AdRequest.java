// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which no public registry serves.
// Only the members the project calls. With no ad network here every request fails to load, unless a test sets fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    /** Error code the network reports when it cannot be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** Test switch: true makes every later request answer "loaded" instead of "failed to load". */
    public static boolean fill = false;

    private AdRequest() {
    }

    /**
     * Answers a request later on the UI thread, as the network would: loaded when fill is set, else failed. The
     * target hears it first, then its listener.
     */
    static void answer(final AdLoad target) {
        final boolean loaded = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                target.onLoadAnswer(loaded);
                AdListener listener = target.getAdListener();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    // Every failure carries the network-error code here, while the real SDK also
                    // reports no fill and invalid requests.
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** What loads an ad: the banner and the interstitial. */
    interface AdLoad {
        void onLoadAnswer(boolean loaded);

        AdListener getAdListener();
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
