/*
 * Drives the two photo cutting screens under Robolectric. Each test writes a generated PNG into
 * the app cache and starts a cutter with that file's path in the "portraitPath" extra. It waits
 * until the screen has decoded the image into its bitmap field, presses the use button, and then
 * waits for the screen to finish. The result intent carries the path of the saved cut, which the
 * test decodes. The first test checks only that a non-empty image came back; the second checks
 * which part of a tall picture the wall cutter keeps.
 */
package com.zallarix.lib.localalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.jiajiu.yxdm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoCutActivityTest {

    /** Runs the main looper until the condition holds; the screen's tasks run on worker threads. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 200 times with a 10 ms sleep between tries. Idling the main looper each
        // round lets callbacks posted by the worker threads run on it.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.call());
    }

    @Test
    public void chosenImageIsCutAndSaved() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A uniformly red 400x300 image makes any cut region valid; only that a decodable image
        // with a width comes back is asserted.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picked);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCutActivity.class);
        intent.putExtra("portraitPath", picked.getAbsolutePath());
        // setup() runs create, start and resume; visible() attaches the window so the cut frame is
        // laid out before the button is pressed.
        final PhotoCutActivity activity = Robolectric.buildActivity(PhotoCutActivity.class, intent).setup().visible().get();
        waitFor(() -> activity.bitmap != null);

        activity.findViewById(R.id.photo_cut_use_button).performClick();
        // Saving also runs off the main thread; the screen only finishes after it has set its
        // result.
        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String saved = shadow.getResultIntent().getStringExtra("portraitPath");
        assertNotNull(saved);
        Bitmap cut = BitmapFactory.decodeFile(saved);
        assertNotNull(cut);
        assertTrue(cut.getWidth() > 0);
    }

    @Test
    public void wallCutSavesTheShownPartOfATallPicture() throws Exception {
        // 300x900: the wall cutter shows rows 250 to 650, all red; only rows from 700 down are blue.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        Bitmap source = Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        int[] blue = new int[300 * 200];
        java.util.Arrays.fill(blue, Color.BLUE);
        // With stride 300, this writes 200 full rows starting at y=700, so rows 700 to 899 are
        // blue and everything above stays red.
        source.setPixels(blue, 0, 300, 0, 700, 300, 200);
        FileOutputStream out = new FileOutputStream(picked);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallCutActivity.class);
        intent.putExtra("portraitPath", picked.getAbsolutePath());
        final PhotoWallCutActivity activity = Robolectric.buildActivity(PhotoWallCutActivity.class, intent).setup().visible().get();
        waitFor(() -> activity.bitmap != null);
        // One more idle after the bitmap appears runs any main-thread work the screen posted once
        // loading ended, before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.photo_cut_use_button).performClick();
        waitFor(activity::isFinishing);

        Bitmap cut = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("portraitPath"));
        // Samples the centre column at 90% of the cut's height. If the cut spans rows 250 to 650,
        // that point maps to source row 250 + 0.9 * 400 = 610, which is still red. A cut reaching
        // into row 700 or below would put blue there.
        int pixel = cut.getPixel(cut.getWidth() / 2, cut.getHeight() * 9 / 10);
        // Bounds rather than exact equality leave room for resampling when the cut is scaled.
        assertTrue(Color.red(pixel) > 200);
        assertTrue(Color.blue(pixel) < 60);
    }
}
