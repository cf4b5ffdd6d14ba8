// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which no public registry serves.
// Loads through AdRequest (failed unless a test sets fill); show() of a loaded ad opens it and, having no ad screen
// to wait on, closes it at once, each event reaching the listener on the UI thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements AdRequest.AdLoad {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        AdRequest.answer(this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }

    @Override
    public void onLoadAnswer(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }
}
