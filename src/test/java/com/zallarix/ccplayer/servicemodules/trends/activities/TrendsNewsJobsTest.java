/*
 * Checks that the trends news screen reports a count of 0 over EventBus. The test class itself is
 * the subscriber: it registers before and unregisters after each test, and keeps every
 * NewsCountEvent count it gets in counts, in arrival order. The test opens the screen, lets the
 * main looper run, and asserts that the last count received is 0.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStub;

/** Opening the trends news with no unread news left tells the home screen its count is 0. */
@RunWith(RobolectricTestRunner.class)
public class TrendsNewsJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Arrival order, so the last entry is the latest count posted.
     */
    private final List<Integer> counts = new ArrayList<Integer>();

    @Subscribe
    public void onEvent(NewsCountEvent event) {
        counts.add(event.count);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps the finished test from staying subscribed on the shared default bus
        // into later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void readingTheNewsClearsTheUnreadCount() {
        Activity trendsTab = Robolectric.buildActivity(Activity.class).setup().get();
        TrendsNewsActivity.launch(trendsTab, 0, 0);
        Intent started = shadowOf(trendsTab).getNextStartedActivity();
        Robolectric.buildActivity(TrendsNewsActivity.class, started).setup().get();
        // Runs main looper tasks due within the next 200 ms, then any work those tasks posted.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        // At least one event must arrive before the last one can be read.
        assertTrue(!counts.isEmpty());
        assertEquals(0, (int) counts.get(counts.size() - 1));
    }
}
