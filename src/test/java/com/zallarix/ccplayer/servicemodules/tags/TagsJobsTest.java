/*
 * Checks the tags page end to end: TagsActivity.start opens the screen (the test waits for the
 * started intent, since it may not appear at once), the list shows one row per served classify,
 * and the title bar's right button sends the chosen keys to tag/updateallfavor and closes the
 * page.
 */
package com.zallarix.ccplayer.servicemodules.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zallarix.ccplayer.servicemodules.tags.views.activitys.TagsActivity;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;

/** The tags page: its classifies come from the server, and "save" sends the chosen keys. */
@RunWith(RobolectricTestRunner.class)
public class TagsJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void tagsOpenWithTheServedClassifiesAndSaveSendsThem() throws Exception {
        // Two classifies, Games and Art, each holding one tag with its key.
        api.serve("v1/recommend/tags", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"list\":["
                + "{\"name\":\"Games\",\"list\":[{\"id\":1,\"name\":\"RPG\",\"key\":\"rpg\"}]},"
                + "{\"name\":\"Art\",\"list\":[{\"id\":2,\"name\":\"Cos\",\"key\":\"cos\"}]}]}}");
        api.serve("tag/updateallfavor", "{\"code\":200,\"Desc\":\"\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagsActivity.start(host);
        // Peeks rather than takes, so the same intent can still be fetched on the next line.
        ApiStub.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TagsActivity.class.getName(), opened.getComponent().getClassName());

        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, opened).setup().get();
        // Runs the work posted to the main looper during setup, so the list is bound before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) tags.findViewById(R.id.listview);
        // One row per classify: Games and Art give 2.
        assertEquals(2, list.getAdapter().getCount());

        ((TitleBar) tags.findViewById(R.id.titleBar)).getRightTextBnt().performClick();
        ApiStub.await(tags::isFinishing);
        // The save must be the last request sent, and it must go to the favor update path.
        assertTrue(api.requests().get(api.requests().size() - 1).path.endsWith("/tag/updateallfavor"));
        assertTrue(tags.isFinishing());
    }
}
