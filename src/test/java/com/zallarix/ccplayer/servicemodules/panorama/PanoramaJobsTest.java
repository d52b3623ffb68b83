package com.zallarix.ccplayer.servicemodules.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.android.apps.muzei.render.GLTextureView;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.jiajiu.yxdm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiStub;

/** A panorama picture opens in the panorama viewer and reaches the VR player. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaJobsTest {

    @Test
    public void aPanoramaOpensAndItsImageReachesThePlayer() throws Exception {
        File file = File.createTempFile("pano", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64x32 bitmap, twice as wide as it is tall, written lossless at quality 100.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageInfo image = new ImageInfo();
        image.setUrl("file://" + file.getAbsolutePath());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShowImageWindowActivity.open(list, PanoramaActivity.class, new View(list), image);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PanoramaActivity.class.getName(), opened.getComponent().getClassName());

        PanoramaActivity viewer = Robolectric.buildActivity(PanoramaActivity.class, opened).setup().get();
        GLTextureView texture = (GLTextureView) viewer.findViewById(R.id.glTextureView);
        // The image loads asynchronously, so the test polls until the texture view has a bitmap
        // instead of checking right after setup.
        ApiStub.await(() -> texture.getBitmap() != null);
        assertNotNull(texture.getBitmap());
        // The loading view is expected to be hidden only once the bitmap has been handed to the
        // texture view.
        assertEquals(View.GONE, viewer.findViewById(R.id.loadingView).getVisibility());
    }
}
