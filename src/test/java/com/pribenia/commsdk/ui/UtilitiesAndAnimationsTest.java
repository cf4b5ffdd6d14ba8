/*
 * Checks the SDK helpers in BitmapUtils, CommonUtils and ResourceUtils, then the three view
 * animations. The animation test swaps in RecordingCamera as a shadow of the framework Camera,
 * which adds up every translate and rotate call. The at helper resets those totals and applies one
 * animation frame at a chosen fraction of the duration.
 */
package com.pribenia.commsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.pribenia.commsdk.util.AppConfig;
import com.pribenia.commsdk.util.BitmapUtils;
import com.pribenia.commsdk.util.CommonUtils;
import com.pribenia.commsdk.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The SDK utilities and the view animations. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesAndAnimationsTest {

    @Test
    public void utilities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a big picture is decoded sampled down to the 480 x 800 it is shown at
        File picture = new File(app.getCacheDir(), "big.png");
        // A 960 x 1600 image is half the width and half the height of the expected 480 x 800.
        ImageIO.write(new BufferedImage(960, 1600, BufferedImage.TYPE_INT_RGB), "png", picture);
        Bitmap bitmap = BitmapUtils.loadBitmap(picture.getPath());
        assertEquals(480, bitmap.getWidth());
        assertEquals(800, bitmap.getHeight());
        try {
            // A missing file must throw FileNotFoundException; reaching fail means no exception
            // was thrown.
            BitmapUtils.loadBitmap(new File(app.getCacheDir(), "none.png").getPath());
            fail();
        } catch (FileNotFoundException expected) {
        }

        List<Integer> pressed = new ArrayList<>();
        DialogInterface.OnClickListener listener = (d, which) -> pressed.add(which);
        AlertDialog dialog = (AlertDialog) CommonUtils.createDialog(app, "Title", "Message", "A", listener, "B", listener, "C", listener);
        dialog.show();
        // The second label, B, lands on the neutral button.
        assertEquals("B", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog delivers button clicks through a main-looper message, so the looper must run
        // before the listener has been called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), pressed);

        // ensureAppDirectory creates AppConfig.storageDir, which the file checks below depend on.
        CommonUtils.ensureAppDirectory();
        assertTrue(new File(AppConfig.storageDir).isDirectory());
        File nested = new File(AppConfig.storageDir, "a/b");
        nested.mkdirs();
        new File(nested, "x.apk").createNewFile();
        // The search descends into subfolders: x.apk two levels down under a/b is found.
        assertTrue(CommonUtils.findFileRecursive(AppConfig.storageDir, "x.apk"));
        assertFalse(CommonUtils.findFileRecursive(AppConfig.storageDir, "y.apk"));
        new File(AppConfig.storageDir, "game.apk").createNewFile();
        // installApk takes a bare file name and resolves it inside storageDir, as the /game.apk
        // path suffix shows.
        CommonUtils.installApk(app, "game.apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/game.apk"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(CommonUtils.isSdCardMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(CommonUtils.isSdCardMounted());
        // A tolerance of 0 means the value must match the display metrics density exactly.
        assertEquals(app.getResources().getDisplayMetrics().density, CommonUtils.getDisplayDensity(app), 0);

        assertEquals(com.pribenia.egyptlegend.R.layout.enddialog, ResourceUtils.getResourceId(app, "layout", "enddialog"));
        assertEquals(0, ResourceUtils.getResourceId(app, "id", "nothing"));
        // RU_MAIN is read from the application's meta-data.
        assertEquals(".GameActivity", ResourceUtils.getMetaDataString(app, "RU_MAIN"));
        // A key that is missing falls back to the default string.
        assertEquals("Galaxy Font", ResourceUtils.getMetaDataString(app, "NOT_THERE"));
        // With the whole meta-data bundle set to null, even a key that exists falls back to the
        // default.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("Galaxy Font", ResourceUtils.getMetaDataString(app, "RU_MAIN"));
    }

    /** Adds up what an animation asks of its Camera (the framework's Camera is native code). */
    @Implements(Camera.class)
    public static class RecordingCamera {
        /**
         * The fields are static because Robolectric creates a new shadow for each Camera; at()
         * resets them before every frame.
         */
        static float x;
        static float z;
        static float turnX;
        static float turnY;

        @Implementation
        protected void translate(float dx, float dy, float dz) {
            // Only x and z are added up; dy is not used by these checks.
            x += dx;
            z += dz;
        }

        @Implementation
        protected void rotateX(float degrees) {
            turnX += degrees;
        }

        @Implementation
        protected void rotateY(float degrees) {
            turnY += degrees;
        }
    }

    /** Applies the animation at time t of its course; returns {x, z, turn about X, turn about Y}. */
    private static float[] at(Animation animation, float t) {
        RecordingCamera.x = RecordingCamera.z = RecordingCamera.turnX = RecordingCamera.turnY = 0;
        // A linear interpolator makes the animation's fraction equal t.
        animation.setInterpolator(new LinearInterpolator());
        // With a start time of 0, asking for time t times the duration lands at fraction t; for
        // example, t 0.5 with a 500 ms duration asks for 250 ms.
        animation.setStartTime(0);
        animation.getTransformation((long) (t * animation.getDuration()), new Transformation());
        return new float[] {RecordingCamera.x, RecordingCamera.z, RecordingCamera.turnX, RecordingCamera.turnY};
    }

    @Test
    @Config(shadows = RecordingCamera.class)
    public void animationsMoveAndTurnTheView() {
        // in: from three half-widths to the left, turned -90 degrees about Y, to in place
        GameAdInAnimation in = new GameAdInAnimation();
        // A width of 200 gives a half-width of 100, so three half-widths is 300.
        in.initialize(200, 100, 400, 400);
        assertEquals(500, in.getDuration());
        assertTrue(in.getFillAfter());
        // Linear motion from -300 to 0: at 0.5 the view is at -150 and turned -45 degrees.
        assertEquals(-300, at(in, 0)[0], 0.01);
        assertEquals(-90, at(in, 0)[3], 0.01);
        assertEquals(-150, at(in, 0.5f)[0], 0.01);
        assertEquals(-45, at(in, 0.5f)[3], 0.01);
        assertEquals(0, at(in, 1)[0], 0.01);
        assertEquals(0, at(in, 1)[3], 0.01);

        // out: the mirror, ending three half-widths to the right, edge-on
        GameAdOutAnimation out = new GameAdOutAnimation();
        out.initialize(200, 100, 400, 400);
        assertEquals(500, out.getDuration());
        // The out animation mirrors the in animation: +150 and +45 at half-way, +300 and +90 at
        // the end.
        assertEquals(150, at(out, 0.5f)[0], 0.01);
        assertEquals(45, at(out, 0.5f)[3], 0.01);
        assertEquals(300, at(out, 1)[0], 0.01);
        assertEquals(90, at(out, 1)[3], 0.01);

        // flip: 180 degrees about X, the back half shown front-on, lifted 25 toward the camera at mid-way
        FlipAnimation flip = new FlipAnimation(40);
        flip.initialize(200, 100, 400, 400);
        assertEquals(500, flip.getDuration());
        // A quarter of 180 degrees is 45, and the lift has reached 12.5, half of its 25 at
        // mid-way.
        assertEquals(45, at(flip, 0.25f)[2], 0.01);
        assertEquals(12.5f, at(flip, 0.25f)[1], 0.01);
        assertEquals(25, at(flip, 0.5f)[1], 0.01);
        // At 0.75 the turn is 135 degrees; shown front-on that is 135 minus 180, or -45.
        assertEquals(-45, at(flip, 0.75f)[2], 0.01);
        assertEquals(0, at(flip, 1)[1], 0.01);
    }
}
