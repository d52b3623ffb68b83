/*
 * Opens the large-image viewer from a list and pages through it. image() builds an ImageInfo whose
 * cache URL is its url plus "_thumb" and puts a bitmap under that key in NetworkManager's cache.
 * Pages can therefore show an image even though the file URLs point to nothing.
 * ShowImageWindowActivity.open starts BrowserLargeImagesActivity. The test builds the viewer from
 * the captured intent and checks the page count, the current index, the indicator text, and the
 * bitmap on the second page after paging.
 */
package com.zallarix.lib.showlargeimage.showimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserLargeImagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShowImageWindowActivityTest {

    /**
     * The viewer finds each page's image under the cache URL, so the bitmap is stored under that
     * key.
     */
    private static ImageInfo image(String url, Bitmap cached) {
        ImageInfo info = new ImageInfo();
        info.setUrl(url);
        info.setCacheUrl(url + "_thumb");
        NetworkManager.getInstance().putBitmap(info.getCacheUrl(), cached);
        return info;
    }

    @Test
    public void listImageOpensInTheViewerAndPagesToTheNext() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        View tile = new View(list);
        Bitmap first = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        ArrayList<OnImageInfo> images = new ArrayList<OnImageInfo>();
        images.add(image("file:///sdcard/none/a.jpg", first));
        images.add(image("file:///sdcard/none/b.jpg", second));

        // tile stands for the view that was tapped; index 0 selects the first image as the
        // starting page.
        ShowImageWindowActivity.open(list, BrowserLargeImagesActivity.class, tile, images, 0, 3, 2, 2);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowserLargeImagesActivity.class.getName(), started.getComponent().getClassName());

        BrowserLargeImagesActivity viewer = Robolectric.buildActivity(BrowserLargeImagesActivity.class, started)
                .setup().get();
        // Two images give two pages; the indicator counts from 1, so it reads "1/2".
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals(0, viewer.getCurrentIndex());
        assertEquals("1/2", viewer.windowView.getIndicatorView().getText().toString());

        viewer.viewPager.setCurrentItem(1);
        // Idling the main looper lets the page-change handling run before the index is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.getCurrentIndex());
        assertEquals("2/2", viewer.windowView.getIndicatorView().getText().toString());
        // Pages are tagged with their position, so tag 1 finds the second page; its first child
        // shows the very bitmap cached for b, checked by identity.
        FrameLayout page = (FrameLayout) viewer.viewPager.findViewWithTag(1);
        assertSame(second, ((BitmapDrawable) ((ImageView) page.getChildAt(0)).getDrawable()).getBitmap());
    }
}
