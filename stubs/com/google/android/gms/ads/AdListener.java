// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which no public registry serves.
// An abstract class whose events do nothing unless overridden, as the callers override and call super.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
