package com.zallarix.ccplayer.servicemodules.informationspecial.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;

/** A special topic opens with the articles it collects, from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationSpecialJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void theTopicListsItsArticles() throws Exception {
        api.serve("v2/special-topics/article", "{\"code\":200,\"Desc\":\"\",\"msg\":["
                + "{\"id\":1,\"type\":1,\"title\":\"First\",\"imgStyle\":1},"
                + "{\"id\":2,\"type\":1,\"title\":\"Second\",\"imgStyle\":1}]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        InformationSpecialActivity.start(home, 77, "Topic", 3, "");
        Intent started = shadowOf(home).getNextStartedActivity();
        final InformationSpecialActivity activity = Robolectric.buildActivity(InformationSpecialActivity.class, started).setup().get();
        ApiStub.await(() -> activity.getAdapter().getCount() == 2);

        assertEquals("First", activity.getAdapter().getItem(0).getTitle());
        assertTrue(api.requests().get(0).query.contains("id=77"));
    }
}
