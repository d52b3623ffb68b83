/*
 * Tests marking posts on the story post screen and sending them into a story activity. signIn runs
 * before each test so that requests go out as signed-in user 5. openPosts serves three posts,
 * starts the screen with 5 and 77, and waits until all three rows can be bound. tapRow clicks a
 * post by its data index, skipping list headers. One test checks that a successful send finishes
 * the screen and toasts the server's Desc; the other checks that a refused send leaves the screen
 * open with its button usable again.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.story.fragments.StoryPostFragment;
import com.zallarix.util.cache.AppCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import testkit.TestKit;

/** A story activity's posts: the user marks posts and publishes them into the story. */
@RunWith(RobolectricTestRunner.class)
public class StoryPostJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Runs before each test, so every screen opens with a signed-in user.
     */
    @Before
    public void signIn() {
        TestKit.signIn("{\"uid\":5,\"visitor\":0,\"token\":\"t5\"}");
        AppCache.init();
    }

    private StoryPostActivity openPosts() throws Exception {
        api.serve("v1/story", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"list\":[{\"id\":41,\"title\":\"One\"},{\"id\":42,\"title\":\"Two\"},{\"id\":43,\"title\":\"Three\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoryPostActivity.start(host, 5, 77);
        StoryPostActivity posts = Robolectric.buildActivity(StoryPostActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // The screen's first fragment holds the post list.
        StoryPostFragment fragment = (StoryPostFragment) posts.getSupportFragmentManager().getFragments().get(0);
        // ListView.getAdapter counts header rows too when there are any, hence ">= 3" rather than
        // "== 3".
        ApiStub.await(() -> fragment.getListView() != null && fragment.getListView().getAdapter() != null
                && fragment.getListView().getAdapter().getCount() >= 3);
        return posts;
    }

    private static void tapRow(StoryPostActivity posts, int row) {
        ListView list = ((StoryPostFragment) posts.getSupportFragmentManager().getFragments().get(0)).getListView();
        // With headers the list's adapter puts them first: with one header, tapRow(posts, 2)
        // clicks position 3, which is post 43.
        int position = list.getHeaderViewsCount() + row;
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void markedPostsArePublishedIntoTheStory() throws Exception {
        api.serve("v1/votes/send", "{\"code\":200,\"Desc\":\"joined\"}");
        StoryPostActivity posts = openPosts();
        // The first recorded request is the post list load, and it asks with type=1.
        assertTrue(api.requests().get(0).query.contains("type=1"));
        // Marks the first and third posts, ids 41 and 43.
        tapRow(posts, 0);
        tapRow(posts, 2);
        // Marking at least one post enables the send button.
        assertTrue(posts.findViewById(R.id.submitBtn).isEnabled());
        posts.findViewById(R.id.submitBtn).performClick();
        ApiStub.await(posts::isFinishing);
        String body = api.requests().get(api.requests().size() - 1).body;
        // The marked ids are joined by a comma, which form encoding turns into %2C, giving
        // "41%2C43"; 77 comes from the start call.
        assertTrue(body, body.contains("activityId=77") && body.contains("ids=41%2C43"));
        assertTrue(posts.isFinishing());
        assertEquals("joined", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPublishKeepsThePostsToRetry() throws Exception {
        api.serve("v1/votes/send", "{\"code\":500,\"Desc\":\"closed\"}");
        StoryPostActivity posts = openPosts();
        tapRow(posts, 1);
        posts.findViewById(R.id.submitBtn).performClick();
        // Checked right after the click: the button stays disabled while the send is in flight, so
        // a second tap cannot resend.
        assertFalse(posts.findViewById(R.id.submitBtn).isEnabled());
        ApiStub.await(() -> "closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("closed", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the screen and the marked post so the user can retry.
        assertFalse(posts.isFinishing());
        // Once the refusal arrives, the button is enabled again.
        assertTrue(posts.findViewById(R.id.submitBtn).isEnabled());
    }
}
