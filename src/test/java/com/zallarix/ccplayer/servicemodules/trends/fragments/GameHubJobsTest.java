/*
 * Hosts a fresh GameHubFragment in a plain FragmentActivity before each test. The tests post trend
 * events on the default EventBus and idle the main looper so the fragment's handlers run before
 * its tab pager's hint text is read. GameHubUnreadClickListener, given the fragment, decides on a
 * click whether to open the news screen or resend a failed trend. The tests tell which by the
 * started intent and by the hint.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsNewsActivity;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountEvent;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsSendResultEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import apiserver.ApiStub;

/** The trends tab: the unread news count above its tabs opens the news, a failed send is offered again. */
@RunWith(RobolectricTestRunner.class)
public class GameHubJobsTest {
    @Rule
    public ApiStub api = new ApiStub();
    private FragmentActivity host;
    private GameHubFragment hub;

    @Before
    public void start() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        hub = new GameHubFragment();
        // commitNow attaches the fragment synchronously, and idling then runs any work its start
        // posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUnreadNewsCountShowsAboveTheTabsAndOpensTheNews() {
        NewsCountEvent event = new NewsCountEvent();
        // The same event object is posted again later with count 0 to clear the hint.
        event.count = 3;
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3条新消息", hub.tabPager.getHintText());

        new GameHubUnreadClickListener(hub).onClick(hub.tabPager);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TrendsNewsActivity.class.getName(), started.getComponent().getClassName());
        // The unread count shown travels to the news screen as an extra.
        assertEquals(3, started.getIntExtra("UNREAD_NEWS_COUNT", 0));

        event.count = 0;
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        // A zero count leaves an empty hint, not a count of zero.
        assertEquals("", hub.tabPager.getHintText());
    }

    @Test
    public void aFailedSendIsOfferedForResendInsteadOfTheNews() {
        Trends trends = new Trends();
        trends.setId(77);
        // Send status 1 with a failure result and no response makes the hint report the failure.
        trends.setSendStatus(1);
        EventBus.getDefault().post(TrendsSendResultEvent.create(false, trends, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.tabPager.getHintText().contains("发送失败"));

        new GameHubUnreadClickListener(hub).onClick(hub.tabPager);
        // The resend runs instead of opening the news, and the hint is gone (until the resend's own answer).
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertFalse(hub.tabPager.getHintText().contains("发送失败"));
    }

    @Test
    public void aTrendWhoseImageFailsToUploadIsOfferedForResend() throws Exception {
        // A small real file gives the upload a path to read, so the send gets as far as the upload
        // request.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        Trends trends = new Trends();
        trends.setId(78);
        trends.setSendStatus(1);
        trends.getPictures().add(new PicUrl(image.getAbsolutePath()));
        UploadImageItem item = new UploadImageItem(0, 0L, 0L, image.getAbsolutePath());
        item.setOrigin(1);
        item.initCacheKey();
        // upload/wjwxpic is not served: the image upload is answered 404.
        SendDispatcher.sendTrends(trends, Arrays.asList(item));
        // The send completes asynchronously, so the wait ends only once the failure hint appears.
        ApiStub.await(() -> hub.tabPager.getHintText().contains("发送失败"));

        // The request log shows the upload was tried, so the failure comes from its 404 and not
        // from a send that never started.
        assertTrue(api.requests().toString(), api.requests().toString().contains("upload/wjwxpic"));
        assertTrue(hub.tabPager.getHintText().contains("发送失败"));
    }
}
