/*
 * Drives the trend publish screen against a stubbed API and checks what happens to a text draft on
 * a refused send, an unparseable answer and an accepted send, and what deleting a picture does to
 * the photo grid. Each test builds the activity, either through publish or by hand. It then waits
 * on the EBPublishTrends events that onEvent collects into published, because the send's answer
 * arrives after the click returns. Setup closes the database and then signs user 7 in, and
 * teardown closes it again, so each test starts with an empty draft table.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.FileObserver;
import android.os.Looper;
import android.view.View;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.EBPublishTrends;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiStub;
import testkit.TestKit;

/** Publishing a text trend: the draft stays in the local table until the server takes it. */
@RunWith(RobolectricTestRunner.class)
public class TrendsPublishJobsTest {
    @Rule
    public ApiStub api = new ApiStub();
    /**
     * Filled by onEvent, possibly off the test thread, so tests poll it through ApiStub.await
     * before reading index 0, the single send each test makes.
     */
    private final List<Trends> published = new ArrayList<Trends>();

    @Subscribe
    public void onEvent(EBPublishTrends event) {
        published.add(event.getTrends());
    }

    @Before
    public void start() throws Exception {
        // Registering before the screen is built means no publish event is missed, and the
        // unregister in stop keeps this instance from receiving the next test's events.
        EventBus.getDefault().register(this);
        // Publishing is for a signed-in user: drafts go to that account's own database.
        DbManager.closeDb();
        TestKit.signIn("{\"uid\":7}");
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        DbManager.closeDb();
    }

    /**
     * Sets the JSON the stub returns for the trend-creation path that the publish screen posts to.
     */
    void serve(String json) throws Exception {
        api.serve("v1/circle/createdynamic", json);
    }

    private TrendsPublishActivity publish(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsPublishActivity.class);
        // The text tests pass type 0 and no photos; the picture test below passes 1 together with
        // a photos list.
        intent.putExtra("type", 0);
        TrendsPublishActivity activity = Robolectric.buildActivity(TrendsPublishActivity.class, intent).setup().get();
        activity.contentEditText.setText(text);
        // Clicking the title bar's right button sends the draft; the call returns before the
        // answer, which comes back later as an EBPublishTrends event.
        activity.handleRightTextButtonClicked();
        return activity;
    }

    @Test
    public void aRefusedSendKeepsTheDraftAndSaysSo() throws Exception {
        serve("{\"code\":500,\"Desc\":\"refused\"}");
        TrendsPublishActivity activity = publish("my first trend");
        ApiStub.await(() -> !published.isEmpty());

        Trends draft = published.get(0);
        assertEquals("my first trend", draft.getContent());
        // A refused send leaves status 2 on the draft, and its row is still in the table under the
        // draft's id.
        assertEquals(2, draft.getSendStatus());
        assertNotNull(GameHubTrendsTable.getById(draft.getId()));
        // The form body may encode a space as "+" or "%20"; decoded, the content is the typed text.
        assertTrue(URLDecoder.decode(api.requests().get(0).body, "UTF-8").contains("\"content\":\"my first trend\""));
        // On failure the screen stays open and shows the same toast as the unreadable-answer case
        // below.
        assertTrue(!activity.isFinishing());
        assertEquals("\u5206\u4eab\u5931\u8d25", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadableAnswerKeepsTheDraftAndSaysSo() throws Exception {
        // createdynamic is not served: the stand-in answers 404 with a plain-text body.
        TrendsPublishActivity activity = publish("lost answer");
        ApiStub.await(() -> !published.isEmpty());

        // A 404 with a body that is not JSON is handled like the refusal: status 2, the screen
        // stays open, and the same toast is shown.
        assertEquals(2, published.get(0).getSendStatus());
        assertTrue(!activity.isFinishing());
        assertEquals("\u5206\u4eab\u5931\u8d25", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAcceptedSendReplacesTheDraftWithTheServersTrend() throws Exception {
        serve("{\"code\":200,\"Desc\":\"\",\"msg\":{\"cid\":555,\"uid\":7,\"content\":\"hello all\",\"time\":1700000000000}}");
        TrendsPublishActivity activity = publish("hello all");
        ApiStub.await(() -> !published.isEmpty());

        Trends sent = published.get(0);
        // On success the event carries the server's trend: status 0, and the cid 555 from msg
        // replaces the draft's id, with the table holding a row for 555.
        assertEquals(0, sent.getSendStatus());
        assertEquals(555, sent.getId());
        assertNotNull(GameHubTrendsTable.getById(555));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureDeletedWhileTheScreenIsOpenLeavesTheGridOnTheUiThread() throws Exception {
        // A real file gives the screen's watcher an existing path to observe; the three bytes are
        // arbitrary content.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "watched.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<PicUrl> photos = new ArrayList<PicUrl>();
        photos.add(new PicUrl(picture.getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsPublishActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("photos", photos);
        TrendsPublishActivity activity = Robolectric.buildActivity(TrendsPublishActivity.class, intent).setup().get();
        // With one picture the send button starts enabled; the test checks that it turns off once
        // the picture is gone.
        assertTrue(activity.mTitleBar.getRightTv().isEnabled());

        // The system tells the picture's watcher of the deletion on its own observer thread.
        Field field = activity.publishHelper.getClass().getDeclaredField("pathWatchers");
        field.setAccessible(true);
        // pathWatchers is a private map from a file path to the FileObserver watching it, so this
        // lookup depends on that field's name and on the map being keyed by the plain path.
        FileObserver watcher = (FileObserver) ((Map<?, ?>) field.get(activity.publishHelper)).get(picture.getPath());
        assertTrue(picture.delete());
        final Throwable[] failure = new Throwable[1];
        // A fresh thread calls onEvent as the observer thread would, and any exception it throws
        // there is caught into failure[0] by the uncaught handler.
        Thread observerThread = new Thread(() -> watcher.onEvent(FileObserver.DELETE_SELF, null));
        observerThread.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
        observerThread.start();
        // join lets the watcher's work finish first, so anything it posted to the main looper is
        // queued before idle runs it.
        observerThread.join();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Null means the watcher did not throw on its own thread.
        assertEquals(null, failure[0]);
        // Only the add tile is left, without a delete button, and an image-only trend can't be sent.
        assertEquals(1, activity.photoGrid.getChildCount());
        assertEquals(View.GONE, activity.photoGrid.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        assertTrue(!activity.mTitleBar.getRightTv().isEnabled());
    }
}
