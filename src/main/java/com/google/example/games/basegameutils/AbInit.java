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
    public static boolean adLoaded = false;

    public static AdView showBannerAd(Activity activity, RelativeLayout container) {
        AdView mAdView = null;
        try {
            mAdView = new AdView(activity);
            // Stored statically so the listener re-adds the same view; each call replaces the
            // previous banner.
            bannerAd = mAdView;
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            mAdView.setAdSize(AdSize.BANNER);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            // Four positioning rules are combined on one params object.
            lp.addRule(14);
            lp.addRule(12);
            lp.addRule(9);
            lp.addRule(11);
            mAdView.setLayoutParams(lp);
            mAdView.loadAd(new AdRequest.Builder().build());
            container.addView(mAdView);
            // On load the container is emptied and only the current banner is kept.
            mAdView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    try {
                        adLoaded = true;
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
            // Any setup failure returns null; callers must handle that.
            mAdView = null;
        }
        return mAdView;
    }

    public static InterstitialAd showInterstitialAd(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);
        String admobNewChar = b_2.b(activity, "admob_newchar");
        String unit_id = "ca-app-pub-0000000000000000/0000000002";
        // A non-empty value from b_2 replaces the default unit id.
        if (!TextUtils.isEmpty(admobNewChar)) {
            unit_id = admobNewChar;
        }
        b_2.b(activity, "showadmobchaping");
        mInterstitialAd.setAdUnitId(unit_id);
        // Loading starts before any listener is set, so an early load event reaches no listener.
        loadInterstitialAd();
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
        });
        // Replaces the listener set just above; only onAdClosed is handled.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Reloads after each close so one ad is ready for the next show.
                AbInit.loadInterstitialAd();
            }
        });
        return mInterstitialAd;
    }

    private static void loadInterstitialAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
