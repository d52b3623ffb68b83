/*
 * Exercises the comic screens against ApiStub replies. These are ComicActivity's category tabs and
 * list, the detail web page a list row opens, the directory the detail's title bar opens, and
 * ComicTagActivity's list for one tag. Each screen is started through its static start helper on a
 * host activity, and the intent taken from the host's shadow is used to build it. listFragment
 * finds the ComicListFragment, whose presenter holds the loaded comics. The tests wait with
 * ApiStub.await because loads finish asynchronously.
 */
package com.zallarix.ccplayer.servicemodules.comic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.util.cache.AppCache;
import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.community.activities.GameStrategyDetailActivity;
import com.zallarix.ccplayer.servicemodules.comic.fragments.ComicListFragment;
import com.zallarix.widget.TagView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import testkit.TestKit;

/** Comics: the list by category, a comic's detail and directory, and the comics of a tag. */
@RunWith(RobolectricTestRunner.class)
public class ComicJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /** The app's start signs a (visitor or user) account in and opens its cache. */
    @Before
    public void signIn() {
        TestKit.signIn("{\"uid\":5,\"visitor\":0,\"token\":\"t5\"}");
        AppCache.init();
    }

    /**
     * Shared by the category and tag tests. It holds two categories (3 Funny, 4 Sad) and two
     * comics, and only the first comic has a page URL, which the detail check expects the web view
     * to load.
     */
    static final String COMICS = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"categoryList\":[{\"id\":3,\"name\":\"Funny\"},{\"id\":4,\"name\":\"Sad\"}],"
            + "\"comicList\":[{\"id\":11,\"title\":\"First\",\"youxinUrl\":\"http://127.0.0.1:9/comic/11.html\",\"orderKey\":5},"
            + "{\"id\":12,\"title\":\"Second\",\"orderKey\":4}]}}";

    @Test
    public void comicsListByCategoryAndAComicsDetailAndDirectoryOpen() throws Exception {
        api.serve("v2/comics", COMICS);
        api.serve("v2/comics/directory", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"name\":\"Saga\",\"desc\":\"All parts\",\"updateTime\":9,"
                + "\"rows\":[{\"url\":\"http://127.0.0.1:9/c/21.html\",\"title\":\"Part 1\"},{\"url\":\"http://127.0.0.1:9/c/22.html\",\"title\":\"Part 2\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComicActivity.start(host);
        ComicActivity comics = Robolectric.buildActivity(ComicActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // The fragment may not exist until the load returns, so both its presence and the two
        // comics are awaited.
        ApiStub.await(() -> listFragment(comics) != null && listFragment(comics).presenter.getComics().size() == 2);
        ComicListFragment list = listFragment(comics);
        assertEquals("First", list.presenter.getComics().get(0).getTitle());
        // the first category's tab asks for its own channel
        assertTrue(api.requests().get(api.requests().size() - 1).query.contains("channelId=3"));

        ListView listView = list.getListView();
        // Header views take the first positions of the list, so the first comic sits at
        // getHeaderViewsCount(). The same value is passed as both the position and the id.
        int first = listView.getHeaderViewsCount();
        listView.performItemClick(listView.getAdapter().getView(first, null, listView), first, first);
        Intent detailIntent = shadowOf(comics).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class, detailIntent).setup().get();
        WebView web = TestKit.find(detail.getWindow().getDecorView(), WebView.class);
        // The detail's web view, found by type, must have loaded comic 11's page URL from the
        // served list.
        assertEquals("http://127.0.0.1:9/comic/11.html", shadowOf(web).getLastLoadedUrl());

        // the page hands its directory id over the JS bridge; the title bar's second image opens it
        java.lang.reflect.Field presenter = GameStrategyDetailActivity.class.getDeclaredField("mGameStrategyDetailPresenter");
        // The presenter field belongs to GameStrategyDetailActivity, and ComicDetailActivity
        // inherits it, so reflection opens it. parseShareMsg then takes the JSON the page would
        // hand over.
        presenter.setAccessible(true);
        ((GameStrategyDetailPresenter) presenter.get(detail)).parseShareMsg("{\"dictId\":7}");
        detail.findViewById(R.id.id_titleBar_right_iv2).performClick();
        Intent dirIntent = shadowOf(detail).getNextStartedActivity();
        // The id extra carries dictId 7 from the JSON above; the 0 default would show up if the
        // extra were missing.
        assertEquals(7, dirIntent.getIntExtra("id", 0));
        ComicDirectoryActivity dir = Robolectric.buildActivity(ComicDirectoryActivity.class, dirIntent).setup().get();
        TextView content = dir.findViewById(R.id.contentTv);
        // The directory content loads asynchronously, so the test waits for the served desc text
        // to appear.
        ApiStub.await(() -> "All parts".contentEquals(content.getText()));
        assertEquals("All parts", content.getText().toString());
        // The directory request must send the id 7 as the type parameter.
        assertTrue(api.requests().get(api.requests().size() - 1).query.contains("type=7"));
    }

    @Test
    public void aFailedComicsLoadShowsTheServersMessage() throws Exception {
        // A code of 500 with a Desc: the toast is expected to show the Desc text.
        api.serve("v2/comics", "{\"code\":500,\"Desc\":\"comics are resting\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComicActivity.start(host);
        ComicActivity comics = Robolectric.buildActivity(ComicActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ApiStub.await(() -> "comics are resting".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("comics are resting", ShadowToast.getTextOfLatestToast());
        // After the failed load, no list fragment is attached to the activity.
        assertEquals(null, listFragment(comics));
    }

    @Test
    public void comicsByTagList() throws Exception {
        api.serve("v2/tag-comics", COMICS);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The tag is built with id 6 and name Cats, and the request below is checked for the name
        // (tagName=Cats), not the id.
        ComicTagActivity.start(host, new TagView.Tag(6, "Cats"), 0);
        ComicTagActivity tag = Robolectric.buildActivity(ComicTagActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ApiStub.await(() -> listFragment(tag) != null && listFragment(tag).presenter.getComics().size() == 2);
        assertEquals(2, listFragment(tag).presenter.getComics().size());
        assertTrue(api.requests().get(0).query.contains("tagName=Cats"));
    }

    /**
     * Looks up the ComicListFragment in the activity through TestKit. It returns null while none
     * is attached, which the failure test relies on.
     */
    static ComicListFragment listFragment(Activity activity) {
        return TestKit.fragment(activity, ComicListFragment.class);
    }
}
