package com.zallarix.ccplayer.servicemodules.photowall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testkit.TestKit;

/** Publishing a picture to the photo wall hands the new wall, titled and signed, on to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallPublishJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<PhotoWallItemEvent> published = new ArrayList<PhotoWallItemEvent>();

    @Subscribe
    public void onEvent(PhotoWallItemEvent event) {
        published.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aPictureWithATitleIsPublishedAndTheScreenCloses() throws Exception {
        TestKit.signIn("{\"uid\":7,\"token\":\"t\"}");
        File picture = folder.newFile("wall.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallPublishActivity.class);
        intent.putExtra("img", new PicUrl(picture.getPath()));
        PhotoWallPublishActivity activity = Robolectric.buildActivity(PhotoWallPublishActivity.class, intent).setup().get();
        assertTrue(activity.canPublish());

        ((EditText) activity.findViewById(R.id.et_content)).setText("my wall");
        activity.findViewById(R.id.id_titleBar_right_tv).performClick();

        assertEquals(1, published.size());
        assertEquals("my wall", published.get(0).wall.getTitle());
        assertEquals(picture.getPath(), published.get(0).wall.getUrl());
        assertEquals(7, published.get(0).wall.getUid());
        assertTrue(activity.isFinishing());
    }
}
