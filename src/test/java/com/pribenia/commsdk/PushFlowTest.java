/*
 * End-to-end tests of the promo flow against a PushStubServer serving files from stubs/pushstub. A
 * fetch stores the four-entry promo list in CommonPre, records which promoted apps are already
 * installed, and starts OnRunDownloadService. That service saves the full-screen pictures to the
 * cache directory, and CommonStartActivity then shows one of them. Background work posts its
 * results to the UI thread, so await repeatedly runs the main looper until a condition holds. The
 * static helpers are shared with PromoViewsTest.
 */
package com.pribenia.commsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.push.ServerConfig;
import com.pribenia.commsdk.service.CacheDirHelper;
import com.pribenia.commsdk.service.OnRunDownloadService;
import com.pribenia.commsdk.ui.CommonStartActivity;
import com.pribenia.commsdk.ui.PushManager;
import com.pribenia.egyptlegend.R;
import com.pribenia.pushstub.PushStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The promo list from the push stand-in, its pictures, and the start promo. */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {
    /** The push stand-in's data folder. */
    public static final File STUB = new File("stubs/pushstub");
    /**
     * Created fresh in setUp and stopped in tearDown, so each test gets its own server and port.
     */
    private PushStubServer server;
    private Application app;

    /** Starts the push stand-in on a free loopback port and points the online config at it. */
    public static PushStubServer startStub() throws Exception {
        // Port 0 lets the system choose a free port; pushUrl reports the port that was actually
        // bound.
        PushStubServer server = PushStubServer.start(STUB, 0);
        // Both config properties get the same URL, so whichever one the online config reads
        // resolves to this server.
        System.setProperty("umeng.getenpath", server.pushUrl());
        System.setProperty("umeng.getcnpath", server.pushUrl());
        return server;
    }

    /**
     * Clearing the properties after stopping keeps a later test from reaching a port that is now
     * closed.
     */
    public static void stopStub(PushStubServer server) {
        server.stop();
        System.clearProperty("umeng.getenpath");
        System.clearProperty("umeng.getcnpath");
    }

    /** Runs the UI thread's tasks until the condition holds (background work posts to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The 10-second deadline turns a condition that never holds into a test failure instead of
        // a hang.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Queued UI tasks run first, then the short sleep gives background threads time to
            // post more work before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = startStub();
        app = RuntimeEnvironment.getApplication();
        // PushManager keeps its first Context in a static; each test has a new application
        java.lang.reflect.Field instance = PushManager.class.getDeclaredField("instance");
        // The field is private, so reflection is used to null it out; the next getInstance then
        // binds to this test's application.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        stopStub(server);
    }

    /**
     * Registers a minimal package with the shadow package manager, so installed-app checks treat
     * it as present.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * start2 starts the fetch; the list is ready once all four entries the server serves are
     * stored.
     */
    private CommonPre fetch() throws InterruptedException {
        PushManager.getInstance(app).start2();
        CommonPre pre = CommonPre.getInstance(app);
        await(() -> pre.getPushModelList().size() == 4);
        return pre;
    }

    private void download() throws InterruptedException {
        // startCommand(0, 1) delivers one start request; the service stopping itself is the sign
        // that every download has finished.
        OnRunDownloadService service = Robolectric.buildService(OnRunDownloadService.class).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fetchStoresListMarksInstalledAppsAndStartsDownloader() throws Exception {
        install("com.example.nilepuzzle");
        CommonPre pre = fetch();
        // The fetch also stores the push URL it used in ServerConfig.serverUrl.
        assertEquals(server.pushUrl(), ServerConfig.serverUrl);
        List<PushModel> list = pre.getPushModelList();
        assertEquals("Sand Runner", list.get(0).getWallpaperName());
        assertEquals("market://details?id=com.example.sphinxquiz", list.get(2).getWallpaperDownloadURL());
        // Two entries carry full-screen pictures; the download test counts the same two files.
        assertEquals(2, pre.getPushMessage().getPushModelFullScreenShowPicList().size());
        // The installed list is filled asynchronously after the list is stored, so it needs its
        // own wait.
        await(() -> !pre.getInstalledList().isEmpty());
        assertEquals(List.of("com.example.nilepuzzle"), pre.getInstalledList());
        // The fetch also starts the downloader service, which the shadow application records.
        assertEquals(new ComponentName(app, OnRunDownloadService.class), shadowOf(app).getNextStartedService().getComponent());
        // a second fetch stores the list again but marks installed apps on the first run only
        install("com.example.sandrunner");
        // Clearing the stored message empties the list, so the second fetch's wait for four
        // entries cannot be satisfied by the old data.
        pre.savePushMsg("");
        fetch();
        // The pause gives a background marking pass time to run, so a second marking would show up
        // as sandrunner in the list.
        Thread.sleep(200);
        assertEquals(List.of("com.example.nilepuzzle"), pre.getInstalledList());
    }

    @Test
    public void downloaderSavesFullScreenPicturesUnderTheirNames() throws Exception {
        fetch();
        download();
        String dir = CacheDirHelper.getCacheDirPath(app);
        // The path ends in a slash, so a file name can be appended directly, as the next check
        // does.
        assertTrue(dir.endsWith("/"));
        assertArrayEquals(Files.readAllBytes(new File(STUB, "pics/nilepuzzle_full.png").toPath()),
                Files.readAllBytes(new File(dir + "nilepuzzle_full.png").toPath()));
        // Exactly two files, one for each full-screen picture counted by the fetch test.
        assertEquals(2, new File(dir).list().length);
    }

    @Test
    public void startPromoShowsPictureOfAppNotInstalledAndOpensMarket() throws Exception {
        // Installing sandrunner makes the start promo skip it and pick nilepuzzle.
        install("com.example.sandrunner");
        fetch();
        download();

        ActivityController<CommonStartActivity> start = Robolectric.buildActivity(CommonStartActivity.class).setup();
        CommonStartActivity activity = start.get();
        View main = activity.findViewById(R.id.mainlay);
        Bitmap picture = ((BitmapDrawable) main.getBackground()).getBitmap();
        // 240 x 400 is the size of the picture as shown by the activity.
        assertEquals(240, picture.getWidth());
        assertEquals(400, picture.getHeight());
        main.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.nilepuzzle", market.getDataString());
        // The free button opens the same market link as a tap on the picture.
        activity.findViewById(R.id.free).performClick();
        assertEquals("market://details?id=com.example.nilepuzzle", shadowOf(activity).getNextStartedActivity().getDataString());
        // a tap keeps it open past 5 s; coming back from the market ends it, and it hands over to the game
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(activity.isFinishing());
        // Delivering a result for the market intent counts as coming back from the market, which
        // finishes the activity.
        shadowOf(activity).receiveResult(market, 0, null);
        assertTrue(activity.isFinishing());
        // The launch of the game activity is only checked after the lifecycle has run through
        // destroy.
        start.pause().stop().destroy();
        assertEquals(new ComponentName(app, "com.pribenia.egyptlegend.GameActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // untouched, a second one closes itself after 5 s; exit closes it at once
        CommonStartActivity second = Robolectric.buildActivity(CommonStartActivity.class).setup().get();
        // Exactly five seconds with no tap is enough for the close to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(second.isFinishing());
        CommonStartActivity third = Robolectric.buildActivity(CommonStartActivity.class).setup().get();
        // The exit button finishes the activity without waiting for the timer.
        third.findViewById(R.id.exit).performClick();
        assertTrue(third.isFinishing());
    }
}
