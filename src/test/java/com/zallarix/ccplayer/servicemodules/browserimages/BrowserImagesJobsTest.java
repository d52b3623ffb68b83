/*
 * Builds three image infos and stores a thumbnail bitmap under each one's cache URL in
 * NetworkManager. It then opens BrowserPublishLargeImagesActivity through
 * ShowImageWindowActivity.open from a plain host activity and checks the title bar's position
 * counter as the pager moves. Robolectric does not launch the started activity, so the intent is
 * taken from the host's shadow and used to build the browser.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import testkit.TestKit;

/** The large-image browser of a post being written pages through its pictures. */
@RunWith(RobolectricTestRunner.class)
public class BrowserImagesJobsTest {
    @Test
    public void thePublishBrowserPagesThroughThePictures() {
        ArrayList<OnImageInfo> images = new ArrayList<OnImageInfo>();
        for (String name : new String[] {"a", "b", "c"}) {
            ImageInfo info = new ImageInfo();
            info.setUrl("file:///sdcard/none/" + name + ".jpg");
            info.setCacheUrl(info.getUrl() + "_thumb");
            // A 20x20 ARGB bitmap is stored under each cache URL before the browser opens.
            NetworkManager.getInstance().putBitmap(info.getCacheUrl(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
            images.add(info);
        }
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ShowImageWindowActivity.open(editor, BrowserPublishLargeImagesActivity.class, new View(editor), images, 0, 3, 2, 2);
        Intent opened = shadowOf(editor).getNextStartedActivity();
        BrowserPublishLargeImagesActivity browser = Robolectric.buildActivity(BrowserPublishLargeImagesActivity.class,
                opened).setup().get();
        // The title shows position plus one over the count, so the first of three pictures reads
        // 1/3.
        assertEquals("1/3", browser.titleBar.getTitleTv().getText().toString());

        // The pager is found by type in the decor view; moving to index 1 should turn the title to
        // 2/3.
        TestKit.find(browser.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
        // Idles the main looper so that any posted page-change work has run before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", browser.titleBar.getTitleTv().getText().toString());
    }
}
