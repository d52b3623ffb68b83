/*
 * Follows one story from CreateStoryActivity through StoryPublishDetailActivity and
 * StoryCoverActivity to the community picker, checking the intent passed on at each step. Each
 * activity is built from the intent its predecessor started, read through the shadow's next
 * started activity. The cover pick is closed by handing the cover screen's result intent back to
 * the detail screen with receiveResult. The cover list is served from StoryCoverJobsTest.COVERS
 * only once the detail screen has been reached.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.story.CreateStoryLayout;
import com.zallarix.util.cache.AppCache;
import com.zallarix.ccplayer.servicemodules.story.fragments.StoryCoverListFragment;
import com.zallarix.ccplayer.servicemodules.community.activities.SelectCommunityActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apiserver.ApiStub;
import testkit.TestKit;

/** A story is written as lines of its roles, given a cover and a title, and handed to the community picker to be posted. */
@RunWith(RobolectricTestRunner.class)
public class CreateStoryJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Before
    public void signIn() {
        // Each test runs signed in as user 5, with AppCache initialised.
        TestKit.signIn("{\"uid\":5,\"visitor\":0,\"token\":\"t5\"}");
        AppCache.init();
    }

    @Test
    public void aStoryIsWrittenAndPublishedWithItsCoverAndTitle() throws Exception {
        // A plain activity supplies the context that CreateStoryActivity.start needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateStoryActivity.start(host);
        CreateStoryActivity create = Robolectric.buildActivity(CreateStoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        CreateStoryLayout layout = create.findViewById(R.id.chat_layout);
        // nothing written yet: publishing isn't offered, and is refused
        assertFalse(create.getTitleBar().getRightTv().isEnabled());
        // performClick runs the listener even on a disabled view, which is how the refusal toast
        // is reached.
        create.getTitleBar().getRightTv().performClick();
        assertEquals("你还没创建故事哦", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the empty story went no further.
        assertNull(shadowOf(create).getNextStartedActivity());

        layout.getEt_chat().setText("Once upon a time");
        create.findViewById(R.id.send_button).performClick();
        // Runs the main looper's pending work so the sent line is added and publishing is enabled
        // before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(create.getTitleBar().getRightTv().isEnabled());

        create.getTitleBar().getRightTv().performClick();
        Intent publish = shadowOf(create).getNextStartedActivity();
        assertEquals(StoryPublishDetailActivity.class.getName(), publish.getComponent().getClassName());
        // The "story" extra is a serializable list holding the one written line.
        assertEquals(1, ((ArrayList<?>) publish.getSerializableExtra("story")).size());

        // the last step: without a cover the story is refused; with a picked cover and a title it goes on
        StoryPublishDetailActivity detail = Robolectric.buildActivity(StoryPublishDetailActivity.class, publish).setup().get();
        ((android.widget.EditText) detail.findViewById(R.id.titleEt)).setText("Tale");
        // A title without a cover is refused with a toast and starts nothing.
        detail.getTitleBar().getRightTv().performClick();
        assertEquals("请选择故事封面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Served before the cover screen opens, so its list request finds a reply.
        api.serve("story/banners", StoryCoverJobsTest.COVERS);
        detail.findViewById(R.id.coverIv).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        StoryCoverActivity covers = Robolectric.buildActivity(StoryCoverActivity.class, pick).setup().visible().get();
        StoryCoverListFragment list = StoryCoverJobsTest.shownList(covers);
        // Clicking the row at adapter position 1 picks that cover and sets the cover screen's
        // result intent.
        list.getAdapter().getView(1, null, list.getListView()).performClick();
        // The cover screen's result goes back to the detail screen as the answer to the pick
        // intent.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(covers).getResultIntent());
        detail.getTitleBar().getRightTv().performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectCommunityActivity.class.getName(), next.getComponent().getClassName());
        // the story goes on with its cover, its lines and its roles
        String story = next.getStringExtra("storyJson");
        // "storyJson" carries the cover file name, the written line and a "roles" object with at
        // least one key.
        assertTrue(story, story.contains("sea.png") && story.contains("Once upon a time") && story.contains("\"roles\":{\""));
    }
}
