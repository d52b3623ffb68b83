/*
 * Drives the trends jobs from the home screen. Before each test, timelineTab signs in and saves a
 * config whose tabs are timeline, photo wall and me, so fragment 0 is the timeline and fragment 1
 * the photo wall. page and trend build reply bodies; last finds the latest recorded request to a
 * path; next builds the activity a screen started; inRows and rowText search list rows bound
 * through the adapter. The tests cover refreshing and paging, a user's own trends, publishing with
 * a linked game, commenting from the detail and from the feed, and publishing to the photo wall.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.HomeJobsTest;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallPublishActivity;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallListAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.fragments.PhotoWallFragment;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.ccplayer.servicemodules.trends.activities.PersonalTrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.SelectGameActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsPublishActivity;
import com.zallarix.ccplayer.servicemodules.trends.customviews.DynamicGridImageView;
import com.zallarix.widget.ExpandableGridView;
import com.zallarix.widget.GroupItemView;
import com.zallarix.widget.SendView;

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
import java.net.URLDecoder;
import java.util.function.Predicate;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import testkit.TestKit;

/** The trends jobs, each from the home screen's timeline tab (the photo wall from its own tab). */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {
    @Rule public ApiStub api = new ApiStub();
    /**
     * Holds the picture written by the photo wall test; JUnit removes it after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void timelineTab() {
        TestKit.signIn(TestKit.ANN);
        AppSettings.setFirstShowAppGuide(false);
        // The app's config (as the server sends it) puts the timeline first among the home tabs.
        AppConfigManager.getInstance().parseConfigAndSave("{\"tabItems\":[{\"title\":\"Trends\",\"type\":\"timeline\"},"
                + "{\"title\":\"Photos\",\"type\":\"photowall\"},{\"title\":\"Me\",\"type\":\"me\"}]}");
        // Loads the config just saved, so the home screen built next uses these tabs.
        AppConfigManager.getInstance().loadConfig();
    }

    /**
     * Wraps trends in a success reply whose msg is an array; with no arguments it gives an empty
     * feed.
     */
    static String page(String... trends) {
        return "{\"code\":200,\"Desc\":\"\",\"msg\":[" + String.join(",", trends) + "]}";
    }

    /**
     * Every trend is by user 8, Bob, with no favors or comments; content is pasted in raw, so it
     * must not contain quotes.
     */
    static String trend(int id, String content) {
        return "{\"cid\":" + id + ",\"uid\":8,\"nickname\":\"Bob\",\"content\":\"" + content
                + "\",\"time\":1700000000000,\"favorList\":[],\"commentList\":[]}";
    }

    /**
     * Scans every request and keeps the last match, so a repeated path yields its newest request;
     * null until one is sent, which the awaits rely on.
     */
    private ApiStubServer.Recorded last(String path) {
        ApiStubServer.Recorded found = null;
        for (ApiStubServer.Recorded r : api.requests()) {
            if (r.path.endsWith(path)) found = r;
        }
        return found;
    }

    static SubGameHubFragment newest(HomeActivity home) {
        // The timeline tab's fragment holds sub-fragments, and its first one is the newest feed.
        return (SubGameHubFragment) ((GameHubFragment) home.getFragmentAt(0)).fragments.get(0);
    }

    /** The screen the activity started last, opened as the app opens it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Skips intents for other screens, or ones with no component, until one for the requested
        // class turns up.
        while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // Fails with the screen's name if no matching intent was started.
        assertNotNull(type.getSimpleName() + " started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view of the type in the list's rows, each row bound as the list binds it; null if none. */
    static <T extends View> T inRows(ListView list, Class<T> type, Predicate<? super T> matches) {
        // Each row is bound with a null convertView, so every row is searched even if it would not
        // be on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            T found = TestKit.find(list.getAdapter().getView(i, null, list), type, matches);
            if (found != null) return found;
        }
        return null;
    }

    static TextView rowText(ListView list, String text) {
        return inRows(list, TextView.class, view -> text.equals(view.getText().toString()));
    }

    @Test
    public void theFeedListsRefreshesAndLoadsMore() throws Exception {
        // Two trends, 30 and 29, newest first.
        api.serve("v2/circle/newest", page(trend(30, "first"), trend(29, "second")));
        HomeActivity home = HomeJobsTest.openHome();
        SubGameHubFragment newest = newest(home);
        ApiStub.await(() -> newest.trendsList.size() == 2);
        assertNotNull(rowText(newest.getListView(), "first"));

        // The refresh reply repeats 30 and 29 after the new 31, so a size of 3, not 5, shows that
        // a refresh replaces the list.
        api.serve("v2/circle/newest", page(trend(31, "newer"), trend(30, "first"), trend(29, "second")));
        newest.onPullDownToRefresh(null);
        ApiStub.await(() -> newest.trendsList.size() == 3);
        assertEquals("newer", newest.trendsList.get(0).getContent());

        // Loading more appends 28 after the three, giving size 4 with "older" at index 3.
        api.serve("v2/circle/newest", page(trend(28, "older")));
        newest.onPullUpToRefresh(null);
        ApiStub.await(() -> newest.trendsList.size() == 4);
        assertEquals("older", newest.trendsList.get(3).getContent());
        // The feed's request is sent again with the last trend's id as its cursor.
        String query = last("/v2/circle/newest").query;
        // The cursor is 29, the last row before loading, and never 0.
        assertTrue(query, query.contains("lastCid=29") && !query.contains("lastCid=0"));
    }

    @Test
    public void myTrendsAreListedFromTheFeedsAvatar() throws Exception {
        api.serve("v2/circle/newest", page());
        // This trend has a picture, so its row shows a DynamicGridImageView.
        api.serve("v2/circle/someone", page("{\"cid\":41,\"uid\":42,\"content\":\"mine\",\"time\":1700000000000,"
                + "\"pictures\":[{\"url\":\"http://127.0.0.1/a.png\",\"width\":40,\"height\":30}]}"));
        HomeActivity home = HomeJobsTest.openHome();
        // Tapping the avatar in the feed's header opens the user's own trends.
        newest(home).headAvatar.getHeaderView().performClick();
        PersonalTrendsActivity mine = next(home, PersonalTrendsActivity.class);
        PersonalTrendsFragment fragment = (PersonalTrendsFragment) mine.mFragment;
        ApiStub.await(() -> fragment.trendsList.size() == 1);

        assertNotNull(rowText(fragment.listView, "mine"));
        assertNotNull(inRows(fragment.listView, DynamicGridImageView.class, view -> true));
        // The list is asked for user 42.
        assertTrue(last("/v2/circle/someone").query.contains("uid=42"));
    }

    @Test
    public void aTrendIsPublishedWithAGamePicked() throws Exception {
        api.serve("v2/circle/newest", page());
        // One followed game, id 5, named Game A.
        api.serve("v2/game/followgames", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"follows\":[{\"gId\":5,\"gName\":\"Game A\"}],\"unFollows\":[]}}");
        api.serve("v1/circle/createdynamic", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"cid\":77,\"uid\":42,\"time\":1700000000000}}");
        HomeActivity home = HomeJobsTest.openHome();
        // A long press on the title publishes a text trend.
        home.getFragmentAt(0).getView().findViewById(R.id.titleBar).performLongClick();
        TrendsPublishActivity publish = next(home, TrendsPublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText("playing ");

        publish.findViewById(R.id.publish_link_iv).performClick();
        SelectGameActivity picker = next(publish, SelectGameActivity.class);
        ExpandableGridView games = (ExpandableGridView) picker.findViewById(R.id.gridview);
        // Waits for the followed games to load as a single group.
        ApiStub.await(() -> games.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(games.getExpandableListAdapter().getGroupView(0, true, null, games) instanceof GroupItemView);
        View row = games.getExpandableListAdapter().getChildView(0, 0, false, null, games);
        ((View) TestKit.withText(row, TextView.class, "Game A").getParent()).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished screen's result back on its own, so the picker's
        // result is handed to the publish screen here.
        shadowOf(publish).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked game is written into the text as #Game A#.
        assertTrue(((EditText) publish.findViewById(R.id.et_content)).getText().toString().contains("#Game A#"));

        publish.findViewById(R.id.id_titleBar_right_tv).performClick();
        ApiStub.await(() -> last("/v1/circle/createdynamic") != null);
        String sent = URLDecoder.decode(last("/v1/circle/createdynamic").body, "UTF-8");
        // The sent trend carries the game as a link: type 0, its name, and id 5 as data.
        assertTrue(sent.contains("\"links\":[{\"type\":0,\"text\":\"Game A\",\"data\":5}]"));
    }

    @Test
    public void aTrendsDetailTakesACommentWithAnEmotionAndHandsTheTrendBack() throws Exception {
        // Eight comments, one of them sent along: the row offers the rest in the trend's detail.
        String commented = "{\"cid\":9,\"uid\":8,\"nickname\":\"Bob\",\"content\":\"hello\",\"time\":1700000000000,\"ccics\":8,"
                + "\"commentList\":[{\"id\":1,\"fromUid\":7,\"fromName\":\"Cy\",\"content\":\"nice\"}]}";
        api.serve("v2/circle/newest", page(commented));
        // The detail reply is the same trend.
        api.serve("v1/circle/circledetail", page(commented));
        api.serve("v1/circle/addcomment", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":51}}");
        HomeActivity home = HomeJobsTest.openHome();
        SubGameHubFragment feed = newest(home);
        ApiStub.await(() -> feed.trendsList.size() == 1);
        // The row's more-comments link opens the trend's detail.
        inRows(feed.getListView(), View.class, view -> view.getId() == R.id.tv_more_comment).performClick();
        TrendsDetailActivity detail = next(home, TrendsDetailActivity.class);
        TrendsDetailFragment fragment = (TrendsDetailFragment) detail.mFragment;
        ApiStub.await(() -> !fragment.trendsList.isEmpty());

        // The row's operate area opens a popup, and its comment item brings up the send view.
        inRows(fragment.getListView(), View.class, view -> view.getId() == R.id.operate_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ly_comment).performClick();
        SendView input = fragment.sendView;
        // The send view is shown after a delay, so the test waits for it.
        ApiStub.await(() -> input.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, input.getVisibility());

        // The emotion button swaps the keyboard for the emotion panel; a tapped emotion goes into the text.
        TestKit.find(input, ImageView.class).performClick();
        ViewPager pages = TestKit.find(input, ViewPager.class);
        assertTrue(pages.getAdapter().getCount() > 0);
        // Takes the pager's first page if it is laid out; otherwise the adapter makes page 0.
        GridView firstPage = pages.getChildCount() > 0 ? (GridView) pages.getChildAt(0) : (GridView) pages.getAdapter().instantiateItem(pages, 0);
        // Tapping the first emotion puts a bracketed token into the text; the typed "good" follows
        // it.
        firstPage.getAdapter().getView(0, null, firstPage).performClick();
        ((EditText) TestKit.find(input, EditText.class)).append("good");
        TestKit.withText(input, Button.class, detail.getString(R.string.send)).performClick();

        ApiStub.await(() -> last("/v1/circle/addcomment") != null);
        String sent = URLDecoder.decode(last("/v1/circle/addcomment").body, "UTF-8");
        // The body must hold the token's opening, "]good" right after it, and trend id 9.
        assertTrue(sent, sent.contains("content=[baozi_") && sent.contains("]good") && sent.contains("id=9"));

        // The title bar's back; a device's back press ends in the page's finish(), which Robolectric's
        // onBackPressed skips, so it is played here. The feed gets the result as the system hands it over.
        detail.findViewById(R.id.id_titleBar_left_view).performClick();
        detail.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Parcel parcel = Parcel.obtain();
        shadowOf(detail).getResultIntent().writeToParcel(parcel, 0);
        // The read must start at 0; after writing, the position is at the end of the data.
        parcel.setDataPosition(0);
        shadowOf(home).receiveResult(detail.getIntent(), Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
        // Frees the parcel once the copy is made.
        parcel.recycle();
        // The comment sent in the detail shows up in the feed's row after the result is received.
        assertNotNull(inRows(feed.getListView(), TextView.class, view -> view.getText().toString().contains("]good")));
    }

    @Test
    public void aFeedRowTakesACommentInTheHomesInputBar() throws Exception {
        api.serve("v2/circle/newest", page(trend(9, "hello")));
        api.serve("v1/circle/addcomment", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":51}}");
        HomeActivity home = HomeJobsTest.openHome();
        SubGameHubFragment feed = newest(home);
        ApiStub.await(() -> feed.trendsList.size() == 1);
        inRows(feed.getListView(), View.class, view -> view.getId() == R.id.operate_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ly_comment).performClick();
        // Comments from a feed row use the home screen's own send view, not a fragment's.
        SendView input = (SendView) home.findViewById(R.id.sendview);
        assertEquals(View.VISIBLE, input.getVisibility());
        TestKit.find(input, EditText.class).setText("good");
        TestKit.withText(input, Button.class, home.getString(R.string.send)).performClick();

        ApiStub.await(() -> last("/v1/circle/addcomment") != null);
        String sent = URLDecoder.decode(last("/v1/circle/addcomment").body, "UTF-8");
        assertTrue(sent, sent.contains("content=good") && sent.contains("id=9"));
        // The sent comment appears in the feed row without a reload.
        assertNotNull(inRows(feed.getListView(), TextView.class, view -> view.getText().toString().contains("good")));
    }

    @Test
    public void thePhotoWallListsAndAPictureIsPublished() throws Exception {
        api.serve("v2/circle/newest", page());
        api.serve("v2/photowall/photos", "{\"code\":200,\"Desc\":\"\",\"msg\":[{\"id\":3,\"uid\":8,\"title\":\"sunset\"},"
                + "{\"id\":2,\"uid\":9,\"title\":\"lake\"}]}");
        HomeActivity home = HomeJobsTest.openHome();
        ((ViewGroup) home.findViewById(R.id.mainTabView)).getChildAt(1).performClick();
        PhotoWallFragment wall = (PhotoWallFragment) home.getFragmentAt(1);
        RecyclerView grid = TestKit.find(wall.getView(), RecyclerView.class);
        // Both served photos must be in the grid.
        ApiStub.await(() -> grid.getAdapter().getItemCount() == 2);

        // The wall's add button opens the publish screen, which asks the album for a picture.
        wall.getView().findViewById(R.id.id_titleBar_right_iv2).performClick();
        PhotoWallPublishActivity publish = next(home, PhotoWallPublishActivity.class);
        File picture = folder.newFile("wall.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 PNG, so the publish screen has a readable picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opening the publish screen starts the album for a result; the reply gives the picture's
        // path as "portraitPath".
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("portraitPath", picture.getPath()));
        ((EditText) publish.findViewById(R.id.et_content)).setText("my wall");
        publish.findViewById(R.id.id_titleBar_right_tv).performClick();
        // Publishing adds one photo, taking the grid from 2 to 3.
        ApiStub.await(() -> grid.getAdapter().getItemCount() == 3);

        assertTrue(publish.isFinishing());
        assertEquals(3, grid.getAdapter().getItemCount());
        // The new photo goes first in the grid.
        PhotoWall mine = ((PhotoWallListAdapter) grid.getAdapter()).getItem(0);
        assertEquals("my wall", mine.getTitle());
        // The new photo keeps the local file path as its URL and the signed-in user, 42, as its
        // owner.
        assertEquals(picture.getPath(), mine.getUrl());
        assertEquals(42, mine.getUid());
    }
}
