/*
 * Drives the launcher GameActivity under Robolectric, with libGDX's graphics replaced by
 * ShadowAndroidGraphics, and checks what the activity hosts and how it answers its platform hooks
 * and the back key. setUp takes a fresh activity through its start-up lifecycle for each test.
 * Hook calls are made from a separate thread, and then the main looper is idled, so anything they
 * post to the UI thread has run before the assertions read the started intents or dialogs. The
 * back-key test replaces the game's current screen by reflection to reach the main-menu branch.
 */
package com.pribenia.egyptlegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.badlogic.gdx.Game;
import com.google.android.gms.ads.AdView;
import com.pribenia.commsdk.ui.CommonListActivity;
import com.pribenia.commsdk.ui.FullExitDialog;
import com.pribenia.commsdk.ui.GameAdDialog;
import com.pribenia.egyptlegend.screen.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the layouts and the game view checked below
        // already exist.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /** The hooks arrive on the GL thread; what they post runs on the UI thread. */
    private void fromGlThread(Runnable hook) throws InterruptedException {
        // A plain thread stands in for the GL thread, and the join makes sure the hook has
        // returned before the looper is idled.
        Thread thread = new Thread(hook);
        thread.start();
        thread.join();
        // Idling the main looper runs whatever the hook posted to the UI thread; without this step
        // the intents and dialogs would not have been started yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostsTheGameAndTheBanner() {
        assertTrue(activity.getApplicationListener() instanceof GameApp);
        // The activity registers itself as the game's static platform callback when it is created.
        assertSame(activity, GameApp.platformCallback);
        // gameviewLay holds exactly one child, the game view, and adLay's first child must be the
        // banner AdView.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.gameviewLay)).getChildCount());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adLay)).getChildAt(0) instanceof AdView);
        // destroy reaches AndroidGraphics.destroy, which the shadow turns into a no-op, so
        // teardown does not wait for a GL thread that never ran.
        controller.pause().stop().destroy();
    }

    @Test
    public void hooksStartTheirIntentsAndDialog() throws Exception {
        fromGlThread(activity::share);
        // getNextStartedActivity removes the intent it returns, so each later read sees only the
        // intent started by the hook called just before it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.pribenia.egyptlegend"));

        fromGlThread(activity::showMoreGames);
        assertEquals(CommonListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        fromGlThread(activity::rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.pribenia.egyptlegend", rate.getDataString());

        // Unlike the other hooks, this one shows a GameAdDialog instead of starting an activity.
        fromGlThread(activity::onShowCountReached);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameAdDialog);
    }

    @Test
    public void backGoesBackInTheGameAndAsksOnTheMenu() throws Exception {
        // While the game is off its main menu, back only posts one runnable to the game (the queue
        // grows by exactly one) and opens no dialog.
        int posted = activity.getRunnables().size;
        activity.onBackPressed();
        assertEquals(posted + 1, activity.getRunnables().size);
        assertNull(ShadowDialog.getLatestDialog());

        // Put the game on its main menu (a bare MainScreen: the GL thread, which would build it, never runs here).
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafe.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        // allocateInstance creates a MainScreen without running its constructor, so none of its
        // assets are needed; the object is then written directly into libGDX Game's private screen
        // field.
        Object menu = unsafe.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), MainScreen.class);
        Field screen = Game.class.getDeclaredField("screen");
        screen.setAccessible(true);
        screen.set(activity.game, menu);

        // With a MainScreen current, back opens a FullExitDialog, and clicking its yes button
        // finishes the activity.
        activity.onBackPressed();
        FullExitDialog dialog = (FullExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
