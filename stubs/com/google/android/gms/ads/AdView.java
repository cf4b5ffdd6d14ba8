// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which no public registry serves.
// A banner view that takes the size of its AdSize and reports each load to its listener on the UI thread;
// it draws no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements AdRequest.AdLoad {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(this);
    }

    @Override
    public void onLoadAnswer(boolean loaded) {
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }
}
