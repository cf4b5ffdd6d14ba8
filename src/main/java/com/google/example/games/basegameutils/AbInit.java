/*
 * Static helpers that build AdMob ads and keep them in static fields. The banner sits at the
 * bottom of a RelativeLayout container and, once loaded, is reattached as the container's only
 * child. The interstitial takes its unit id from b_2.b for the "admob_newchar" key when that is
 * non-empty, else a fixed id, and it reloads after each close.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.b_2;

public class AbInit {
    public static AdView bannerAd = null;
    public static boolean bannerVisible = false;
    public static boolean interstitialEnabled = true;
    static InterstitialAd mInterstitialAd = null;
    public static boolean startAppEnabled = true;
    /**
     * Set true when a banner loads and false when one fails, so it reflects the latest banner
     * event.
     */
    public static boolean adLoaded = false;

    /**
     * Returns the banner, or null if any setup step throws. bannerAd is overwritten right after
     * construction, so a later failure still leaves it pointing at this banner.
     */
    public static AdView showBannerAd(Activity activity, RelativeLayout container) {
        AdView adView = null;
        try {
            adView = new AdView(activity);
            bannerAd = adView;
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            adView.setAdSize(AdSize.BANNER);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adView.setLayoutParams(lp);
            adView.loadAd(new AdRequest.Builder().build());
            container.addView(adView);
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    try {
                        adLoaded = true;
                        // Removes all other children of the container and re-adds the static
                        // bannerAd, which is the banner from the most recent showBannerAd call.
                        container.removeAllViews();
                        container.addView(bannerAd);
                    } catch (Exception e) {
                        Log.e("error :", "get ad error. ");
                    }
                    super.onAdLoaded();
                }

                public void onAdFailedToLoad(int errorCode) {
                    adLoaded = false;
                }

                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {
            Log.e("error :", "get ad error. ");
            adView = null;
        }
        return adView;
    }

    public static InterstitialAd showInterstitialAd(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);
        String admobNewChar = b_2.b(activity, "admob_newchar");
        String unitId = "ca-app-pub-0000000000000000/0000000002";
        // A null or empty result keeps the default unit id.
        if (!TextUtils.isEmpty(admobNewChar)) {
            unitId = admobNewChar;
        }
        b_2.b(activity, "showadmobchaping");
        mInterstitialAd.setAdUnitId(unitId);
        loadInterstitialAd();
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
        });
        mInterstitialAd.setAdListener(new AdListener() {
            // Loading again after each close keeps an ad ready for the next show.
            public void onAdClosed() {
                AbInit.loadInterstitialAd();
            }
        });
        return mInterstitialAd;
    }

    /**
     * mInterstitialAd must already be created by showInterstitialAd; each call sends a fresh
     * default request.
     */
    private static void loadInterstitialAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
