package com.pribenia.egyptlegend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.AbInit;
import com.pribenia.commsdk.ui.CommonListActivity;
import com.pribenia.commsdk.ui.FullExitDialog;
import com.pribenia.commsdk.ui.GameAdDialog;
import com.pribenia.egyptlegend.tool.PlatformCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * The game's Activity (the RU_MAIN class): hosts GameApp in gameviewLay with the AdMob banner in adLay, and answers
 * the game's PlatformCallback hooks, which arrive on the GL thread, on the UI thread.
 */
public class GameActivity extends AndroidApplication implements PlatformCallback {
    /** The libGDX Preferences file of settings and level records. */
    static final String PREFS_NAME = "egyptlegend";

    GameApp game;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // PREFS_NAME names the saved Preferences file, so changing it loses the player's records.
        game = new GameApp(this, PREFS_NAME);
        ((FrameLayout) findViewById(R.id.gameviewLay)).addView(initializeForView(game, new AndroidApplicationConfiguration()));
        // After setContentView, since adLay must already be inflated.
        AbInit.showBannerAd(this, (RelativeLayout) findViewById(R.id.adLay));
        // Kept for showInterstitial, which only shows it once loaded.
        interstitial = AbInit.showInterstitialAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below: each resume needs its pause so the analytics session closes.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /** Back: the exit dialog on the main menu (its yes finishes), else the game's own goBack on the GL thread. */
    @Override
    public void onBackPressed() {
        // On the main menu the dialog decides; finish runs only from its exit callback.
        if (game.isMainScreenShown()) {
            FullExitDialog dialog = new FullExitDialog(this);
            dialog.setExitCallback(new FullExitDialog.ExitCallback() {
                public void onExit() {
                    finish();
                }
            });
            dialog.show();
        } else {
            // postRunnable runs on the GL thread before the next frame, where game state is
            // touched.
            postRunnable(new Runnable() {
                public void run() {
                    game.goBack();
                }
            });
        }
    }

    /** Buy: nothing in the game sends it, and there is no billing. */
    @Override
    public void buy() {
    }

    /** Share: a send intent with the game's store page. */
    @Override
    public void share() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The link is built from getPackageName, so it follows the package the game is
                // built as.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                // A null title leaves the chooser with the system's default title.
                startActivity(Intent.createChooser(send, null));
            }
        });
    }

    /** More games: the list of promoted apps. */
    @Override
    public void showMoreGames() {
        runOnUiThread(new Runnable() {
            public void run() {
                // CommonListActivity reads the promoted apps from CommonPre when it is created.
                startActivity(new Intent(GameActivity.this, CommonListActivity.class));
            }
        });
    }

    /** Rate: the game's market page. */
    @Override
    public void rate() {
        runOnUiThread(new Runnable() {
            public void run() {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
    }

    /** The screen hooks: the banner stays in adLay on every screen, so they have nothing to do. */
    @Override
    public void onLoadingScreen() {
    }

    @Override
    public void onMenuScreen() {
    }

    @Override
    public void onScreenShow() {
    }

    @Override
    public void onScreenShown() {
    }

    @Override
    public void onHelpShown() {
    }

    /** The in-game promo dialog. */
    @Override
    public void onShowCountReached() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Built with the Activity as its Context, since a dialog needs an Activity window.
                new GameAdDialog(GameActivity.this).show();
            }
        });
    }

    /** AdMob's interstitial, when one has loaded; AbInit loads the next after it closes. */
    @Override
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            public void run() {
                // InterstitialAd must be used on the UI thread. An ad not yet loaded is skipped,
                // not queued.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
    }
}
