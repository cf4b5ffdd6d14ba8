/*
 * Robolectric tests of the promo dialogs, the single banner and the list activity, all reading the
 * four-entry list that setUp fetches from a PushStubServer and stores in CommonPre.
 * FullExitDialog, GameAdDialog, SplashDialog and SingleBannerView each pick the next app that has
 * a picture from a rotation kept in CommonPre, so the order of construction within a test decides
 * which app each one shows. Pictures arrive asynchronously through DrawableLoader, and
 * awaitPicture runs the main looper until the expected drawable is set. Link clicks are checked
 * through the activity the shadow records as started next.
 */
package com.pribenia.commsdk.ui;

import static com.pribenia.commsdk.PushFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribenia.commsdk.PushFlowTest;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.push.PushHttpClient;
import com.pribenia.commsdk.push.ServerConfig;
import com.pribenia.commsdk.service.DrawableLoader;
import com.pribenia.pushstub.PushStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The dialogs, the banner and the list over a promo list stored from the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromoViewsTest {
    private PushStubServer server;
    private Activity activity;
    private List<PushModel> apps;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the fetch below, which posts to it.
        server = PushFlowTest.startStub();
        activity = Robolectric.setupActivity(Activity.class);
        // serverUrl is set directly because no PushManager fetch runs here to set it.
        ServerConfig.serverUrl = server.pushUrl();
        CommonPre pre = CommonPre.getInstance(activity);
        // The request goes straight through PushHttpClient with a GM market id, and the reply is
        // stored the same way a fetch would store it.
        pre.savePushMsg(new PushHttpClient(activity).sendRequest("getPush", "{\"marketId\":\"GM\"}".getBytes()));
        // Index 0 is Sand Runner, 1 Nile Puzzle, 2 Sphinx Quiz and 3 Oasis Farm, which has no
        // picture.
        apps = pre.getPushModelList();
    }

    @After
    public void tearDown() {
        PushFlowTest.stopStub(server);
    }

    /** Waits until view's background is the loaded picture at url. */
    private void awaitPicture(View view, String url) throws InterruptedException {
        // The identity check passes only once the loader returns the very drawable set on the
        // view; the no-op callback means this lookup starts no extra work.
        await(() -> view.getBackground() instanceof BitmapDrawable
                && view.getBackground() == DrawableLoader.getInstance(activity).load(url, d -> { }));
    }

    private String nextStartedLink() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void dialogsShowTheNextAppWithAPictureInOneRotation() throws Exception {
        FullExitDialog exit = new FullExitDialog(activity);
        exit.show();
        // The first dialog takes app 0; the next two take apps 1 and 2, so the rotation is shared
        // across dialog types.
        awaitPicture(exit.findViewById(R.id.img), apps.get(0).getWallpaperApkName());
        GameAdDialog game = new GameAdDialog(activity);
        game.show();
        awaitPicture(game.findViewById(R.id.adimg), apps.get(1).getWallpaperApkName());
        SplashDialog splash = new SplashDialog(activity);
        splash.show();
        awaitPicture(splash.findViewById(R.id.fullimg), apps.get(2).getWallpaperApkName());
        // apps.get(3) has no picture, so the rotation wraps to the first
        FullExitDialog again = new FullExitDialog(activity);
        awaitPicture(again.findViewById(R.id.img), apps.get(0).getWallpaperApkName());
    }

    @Test
    public void fullExitDialogButtons() throws Exception {
        FullExitDialog dialog = new FullExitDialog(activity);
        dialog.show();
        // The frame is one of six drawables, dialog_frame_0 to dialog_frame_5, picked at show
        // time.
        int frame = shadowOf(dialog.findViewById(R.id.fullbanner).getBackground()).getCreatedFromResId();
        assertTrue(frame >= R.drawable.dialog_frame_0 && frame <= R.drawable.dialog_frame_5);
        dialog.findViewById(R.id.fullbanner).performClick();
        // This is a fresh rotation, so the first dialog shows Sand Runner and its link.
        assertEquals("market://details?id=com.example.sandrunner", nextStartedLink());
        dialog.findViewById(R.id.more).performClick();
        // More opens the list activity and also dismisses the dialog.
        assertEquals(new ComponentName(activity, CommonListActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(dialog.isShowing());

        boolean[] exited = new boolean[1];
        dialog = new FullExitDialog(activity);
        // Yes runs the exit callback and then dismisses the dialog.
        dialog.setExitCallback(() -> exited[0] = true);
        dialog.show();
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(exited[0]);
        assertFalse(dialog.isShowing());

        dialog = new FullExitDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        // The last entry under the tag is checked, because the earlier clicks in this test may
        // also have logged events.
        assertEquals("event click_full_exit_dialog_button_no",
                ShadowLog.getLogsForTag("MobclickAgent").get(ShadowLog.getLogsForTag("MobclickAgent").size() - 1).msg);
    }

    @Test
    public void endDialogPinsTopAppsAndReportsItsButtons() throws Exception {
        List<String> heard = new ArrayList<>();
        EndDialogListener listener = new EndDialogListener() {
            public void onDownload(int id, PushModel model) { heard.add(id + " " + model.getWallpaperName()); }
            public void onYes() { heard.add("yes"); }
            public void onMore() { heard.add("more"); }
            public void onNo() { heard.add("no"); }
        };
        // The list passed in is Nile, Sphinx, Sand; the dialog shows Sand Runner first and keeps
        // the others in their order.
        EndDialog dialog = new EndDialog(activity, new ArrayList<>(List.of(apps.get(1), apps.get(2), apps.get(0))));
        dialog.setListener(listener);
        dialog.show();
        String[] names = {"Sand Runner", "Nile Puzzle", "Sphinx Quiz"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) dialog.findViewById(idOf("tv_name" + (i + 1)))).getText().toString());
        }
        // tv_esc2 holds the second slot's description, which is Nile Puzzle's.
        assertEquals("Slide the river tiles", ((TextView) dialog.findViewById(idOf("tv_esc2"))).getText().toString());
        awaitPicture(dialog.findViewById(idOf("iv_icon1")), apps.get(0).getWallpaperIconURL());
        // With storage mounted, a download click reaches the listener with the view id and the app
        // in that slot.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String id : new String[] {"iv_download1", "yes", "more", "no"}) {
            dialog.findViewById(idOf(id)).performClick();
        }
        // The listener receives the R id of iv_download1, and that slot holds Nile Puzzle.
        assertEquals(List.of(idOf("iv_download1") + " Nile Puzzle", "yes", "more", "no"), heard);

        // With storage removed the click only shows a toast; the listener count stays at the four
        // calls above.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        dialog.findViewById(idOf("iv_download0")).performClick();
        assertEquals(activity.getString(idOf("string", "wallpaperMarket_sdNoExsist")), ShadowToast.getTextOfLatestToast());
        assertEquals(4, heard.size());

        // with no top app, a short list fills the three slots in turn
        EndDialog other = new EndDialog(activity, new ArrayList<>(List.of(apps.get(3), apps.get(2))));
        assertEquals("Oasis Farm", ((TextView) other.findViewById(idOf("tv_name3"))).getText().toString());
        // more than three top apps: the first three take the slots
        EndDialog tops = new EndDialog(activity, new ArrayList<>(Collections.nCopies(4, apps.get(0))));
        assertEquals("Sand Runner", ((TextView) tops.findViewById(idOf("tv_name3"))).getText().toString());
    }

    /**
     * Ids are looked up by name through ResourceUtils; an unknown name gives 0, as
     * UtilitiesAndAnimationsTest checks.
     */
    private int idOf(String name) {
        return idOf("id", name);
    }

    private int idOf(String type, String name) {
        return com.pribenia.commsdk.util.ResourceUtils.getResourceId(activity, type, name);
    }

    @Test
    public void gameAdDialogSlidesInAndOutAndOpensItsLink() throws Exception {
        GameAdDialog dialog = new GameAdDialog(activity);
        dialog.show();
        // Showing the dialog starts the slide-in animation on the gamead view.
        assertTrue(dialog.findViewById(R.id.gamead).getAnimation() instanceof GameAdInAnimation);
        awaitPicture(dialog.findViewById(R.id.adimg), apps.get(0).getWallpaperApkName());
        dialog.findViewById(R.id.adimg).performClick();
        assertEquals("market://details?id=com.example.sandrunner", nextStartedLink());
        dialog.findViewById(R.id.close).performClick();
        // Close starts the slide-out instead of dismissing at once.
        assertTrue(dialog.findViewById(R.id.gamead).getAnimation() instanceof GameAdOutAnimation);
        // The out animation lasts 500 ms, so after a second it has ended and the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());

        GameAdDialog back = new GameAdDialog(activity);
        back.show();
        // Back also goes through the slide-out before the dialog is dismissed.
        back.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(back.isShowing());
    }

    @Test
    public void splashDialogOpensItsLinkClosesAndTimesOut() throws Exception {
        SplashDialog dialog = new SplashDialog(activity);
        dialog.show();
        awaitPicture(dialog.findViewById(R.id.fullimg), apps.get(0).getWallpaperApkName());
        dialog.findViewById(R.id.fullimg).performClick();
        assertEquals("market://details?id=com.example.sandrunner", nextStartedLink());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        SplashDialog untouched = new SplashDialog(activity);
        untouched.show();
        // The splash is still showing after 4 seconds and closes by itself by 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(untouched.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(untouched.isShowing());
    }

    @Test
    public void bannerShowsTheNextStoredAppAndOpensItsLink() throws Exception {
        SingleBannerView banner = new SingleBannerView(activity);
        View view = banner.getView();
        assertEquals("Sand Runner", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Run across the dunes", ((TextView) view.findViewById(R.id.desc)).getText().toString());
        awaitPicture(view.findViewById(R.id.icon), apps.get(0).getWallpaperIconURL());
        // The banner is one banner_height tall and six heights wide.
        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        assertEquals(height, banner.getHeight());
        assertEquals(6 * height, ((RelativeLayout.LayoutParams) view.getLayoutParams()).width);
        view.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.sandrunner", link.getDataString());
        // The link is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The click is logged as an event that carries the link; it is the first entry because
        // nothing earlier in this test logs.
        assertEquals("event click_single_banner market://details?id=com.example.sandrunner",
                ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);

        // The second banner takes the next app, Nile Puzzle, which leaves the stored position at
        // 2.
        assertEquals("Nile Puzzle", ((TextView) new SingleBannerView(activity).getView().findViewById(R.id.title)).getText().toString());
        assertEquals(2, CommonPre.getInstance(activity).getBannerPosition());
        // The third banner uses up Sphinx Quiz, so the next one reaches Oasis Farm, which has no
        // picture.
        new SingleBannerView(activity);
        // Oasis Farm has no picture, so the rotation wraps to the first
        assertEquals("Sand Runner", ((TextView) new SingleBannerView(activity).getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void listShowsStoredAppsAndOpensTheTappedOne() throws Exception {
        CommonListActivity list = Robolectric.setupActivity(CommonListActivity.class);
        ListView listView = list.findViewById(R.id.wallpaperlistview);
        // The adapter holds all four stored apps, including Oasis Farm, which has no picture.
        assertEquals(4, listView.getAdapter().getCount());
        // Row 3 is built directly from the adapter, so its views can be checked without laying out
        // the list.
        View row = listView.getAdapter().getView(3, null, listView);
        assertEquals("Oasis Farm", ((TextView) row.findViewById(R.id.tvWallpaperName)).getText().toString());
        assertEquals("Grow dates and figs", ((TextView) row.findViewById(R.id.tvWallpaperDesc)).getText().toString());
        awaitPicture(row.findViewById(R.id.tvWallpaperIcon), apps.get(3).getWallpaperIconURL());
        listView.performItemClick(row, 3, 3);
        assertEquals("market://details?id=com.example.oasisfarm", shadowOf(list).getNextStartedActivity().getDataString());
        // The tap starts exactly one activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
