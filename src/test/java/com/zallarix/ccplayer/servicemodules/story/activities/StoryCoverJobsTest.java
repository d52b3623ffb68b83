/*
 * Exercises the story cover screens under Robolectric. Each screen is started from a bare host
 * activity the way the app starts it, and then built from the intent the host recorded, so its
 * extras match what the start helper put in. The cover list test clicks a row and reads the picked
 * PicUrl back from the result intent. The failure test waits for the server's message as a toast.
 * The search test checks the query that was sent, and the detail test reads the URL its WebView
 * loaded. shownList and listFragment find the list fragment that the list and search tests read.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.story.fragments.StoryCoverListFragment;
import com.zallarix.ccplayer.servicemodules.PicUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import testkit.TestKit;

/** Story covers: listed by category and picked, searched by a word, and a cover's story opened. */
@RunWith(RobolectricTestRunner.class)
public class StoryCoverJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Two categories and two covers, listed Sky then Sea, so adapter position 1 is Sea, the cover
     * the pick test expects back.
     */
    static final String COVERS = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"cates\":[{\"id\":1,\"name\":\"Day\"},{\"id\":2,\"name\":\"Night\"}],"
            + "\"list\":[{\"id\":5,\"uid\":3,\"name\":\"Sky\",\"url\":{\"url\":\"http://127.0.0.1:9/sky.png\"}},"
            + "{\"id\":6,\"uid\":3,\"name\":\"Sea\",\"url\":{\"url\":\"http://127.0.0.1:9/sea.png\"}}],\"orderKey\":\"\"}}";

    @Test
    public void coversListByCategoryAndAPickedCoverIsReturned() throws Exception {
        api.serve("story/banners", COVERS);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoryCoverActivity.startForResult(host, 55555);
        // visible() attaches the window so that row clicks reach their listeners.
        StoryCoverActivity covers = Robolectric.buildActivity(StoryCoverActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        StoryCoverListFragment shown = shownList(covers);
        // A null convertView makes the adapter bind row 1 fresh, as the list would, so it can be
        // clicked without scrolling.
        View row = shown.getAdapter().getView(1, null, shown.getListView());
        row.performClick();
        // The click alone finishes the screen; the chosen cover rides in the "cover" extra.
        assertTrue(covers.isFinishing());
        PicUrl cover = (PicUrl) shadowOf(covers).getResultIntent().getSerializableExtra("cover");
        // Sea's URL, not Sky's, proves the clicked position was returned rather than the first
        // one.
        assertEquals("http://127.0.0.1:9/sea.png", cover.getUrl());
    }

    @Test
    public void aFailedCoversLoadShowsTheServersMessage() throws Exception {
        api.serve("story/banners", "{\"code\":500,\"Desc\":\"no covers today\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoryCoverActivity.startForResult(host, 55555);
        StoryCoverActivity covers = Robolectric.buildActivity(StoryCoverActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // The load completes off the test's thread, so the test waits for the toast; asserting at
        // once could read no toast at all.
        ApiStub.await(() -> "no covers today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no covers today", ShadowToast.getTextOfLatestToast());
        // On a failed load the list gives way to the empty view.
        assertEquals(View.VISIBLE, covers.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void coversAreSearchedByAWord() throws Exception {
        api.serve("story/banners", COVERS);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchStoryCoverActivity.start(host, "");
        SearchStoryCoverActivity search = Robolectric.buildActivity(SearchStoryCoverActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText word = search.findViewById(R.id.searchEt);
        // The spaces are deliberate: the "sort=sky" check below passes only if the word is trimmed
        // before it is sent.
        word.setText(" sky ");
        // Plays the keyboard's search key, which starts the query.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for both the filled list and a recorded request, since either can land first.
        ApiStub.await(() -> listFragment(search).getAdapter().getCount() > 0 && !api.requests().isEmpty());
        assertTrue(api.requests().get(0).query.contains("sort=sky"));
        // The same reply is served for any word, so a count of 2 shows that the reply was listed,
        // not that it was filtered.
        assertEquals(2, listFragment(search).getAdapter().getCount());
    }

    @Test
    public void aCoversStoryOpensFromItsLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the detail for story 9 with its page link.
        StoryCoverDetailActivity.start(host, 9, "http://127.0.0.1:9/story/9.html");
        StoryCoverDetailActivity detail = Robolectric.buildActivity(StoryCoverDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The WebView inside the window must have loaded exactly the link passed to start.
        assertEquals("http://127.0.0.1:9/story/9.html", shadowOf(TestKit.find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** The cover list once the served covers are in it. */
    static StoryCoverListFragment shownList(StoryCoverActivity covers) throws InterruptedException {
        // Checks run in order, fragment, then adapter, then count, so each null short-circuits
        // before the next call; a count of 2 means both served covers are bound.
        ApiStub.await(() -> listFragment(covers) != null && listFragment(covers).getAdapter() != null && listFragment(covers).getAdapter().getCount() == 2);
        return listFragment(covers);
    }

    /**
     * Used by both the cover screen and the search screen, since each hosts the same list
     * fragment.
     */
    static StoryCoverListFragment listFragment(Activity activity) {
        return TestKit.fragment(activity, StoryCoverListFragment.class);
    }
}
