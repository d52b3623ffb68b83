/*
 * Covers the trend lists behind the game, detail and personal screens, and how a list treats the
 * result of a send. Each list test serves a JSON page built with trend and page and starts the
 * activity. It waits until the fragment's trendsList holds the expected items, then checks the
 * list and the query the stub recorded. The send tests skip the network. One posts
 * TrendsSendResultEvent objects straight to the EventBus for trends made by sending, and one hands
 * a page to a TrendsListCallback directly to see which stored sending trends are kept. trend and
 * page are package-visible, and TrendsDetailJobsTest reuses them.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;

import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.trends.activities.GameTrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.PersonalTrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsSendResultEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsListCallback;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.lzy.okcallback.SimpleResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import apiserver.ApiStub;
import testkit.TestKit;

/** The trends lists (a game's, a trend's detail, a user's), fed by the API stand-in, and the send rules. */
@RunWith(RobolectricTestRunner.class)
public class TrendsJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Builds one trend's JSON with cid, uid, a nickname made from the uid (uid 8 gives user8),
     * zero counts, no favors, and the raw comments JSON spliced in; content is inserted unescaped,
     * so it must not contain quotes.
     */
    static String trend(int id, int uid, String content, String comments) {
        return "{\"cid\":" + id + ",\"uid\":" + uid + ",\"nickname\":\"user" + uid + "\",\"content\":\"" + content
                + "\",\"time\":1700000000000,\"favorCount\":0,\"commentCount\":0,\"favorList\":[],\"commentList\":"
                + comments + "}";
    }

    /**
     * Wraps the trends in a code 200 reply with the trends as the msg array; page() with no
     * arguments gives msg [].
     */
    static String page(String... trends) {
        return "{\"code\":200,\"Desc\":\"\",\"msg\":[" + String.join(",", trends) + "]}";
    }

    @Test
    public void aGamesTrendsAreListedAndMoreAreLoaded() throws Exception {
        api.serve("v1/circle/links", page(trend(30, 7, "first", "[]"), trend(29, 8, "second", "[]")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTrendsActivity.class);
        intent.putExtra("gameId", 5);
        intent.putExtra("gameName", "Game");
        GameTrendsActivity activity = Robolectric.buildActivity(GameTrendsActivity.class, intent).setup().get();
        final GameTrendsFragment fragment = (GameTrendsFragment) activity.mFragment;
        ApiStub.await(() -> fragment.trendsList.size() == 2);

        assertEquals("first", fragment.trendsList.get(0).getContent());
        // The first recorded request is the list load, and its query carries the game id from the
        // intent.
        assertTrue(api.requests().get(0).query.contains("gameId=5"));

        api.serve("v1/circle/links", page(trend(28, 9, "third", "[]")));
        // Loading more asks for trends after the last one listed: with 30 and 29 shown, the query
        // carries lastCid=29, and the new trend 28 is appended at index 2.
        fragment.pullUpToLoadMore();
        ApiStub.await(() -> fragment.trendsList.size() == 3);
        assertEquals(28, fragment.trendsList.get(2).getId());
        assertTrue(api.requests().get(api.requests().size() - 1).query.contains("lastCid=29"));
    }

    @Test
    public void aGamesTrendsHoldTheirPicturesWhileTheListIsDragged() throws Exception {
        api.serve("v1/circle/links", page(trend(30, 7, "first", "[]")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTrendsActivity.class);
        intent.putExtra("gameId", 5);
        GameTrendsActivity activity = Robolectric.buildActivity(GameTrendsActivity.class, intent).setup().get();
        final GameTrendsFragment fragment = (GameTrendsFragment) activity.mFragment;
        ApiStub.await(() -> fragment.trendsList.size() == 1);
        LoadMoreListView list = fragment.getListView();

        // The game's list asks for pictures to wait while the finger drags it and while it flings.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Each scroll state is handed to the list directly, as its scroll listener would receive
        // it, and the pause flag is read right after.
        assertTrue(picturesPaused());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(picturesPaused());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertTrue(picturesPaused());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(picturesPaused());
    }

    /** Whether the app's picture loader is paused (its engine keeps the flag). */
    private static boolean picturesPaused() throws Exception {
        // Reads ImageLoader's private engine field and its paused AtomicBoolean by reflection, so
        // a rename of either field in the library makes this helper throw.
        Field engineField = ImageLoader.class.getDeclaredField("engine");
        engineField.setAccessible(true);
        Object engine = engineField.get(ImageLoader.getInstance());
        Field paused = engine.getClass().getDeclaredField("paused");
        paused.setAccessible(true);
        return ((AtomicBoolean) paused.get(engine)).get();
    }

    @Test
    public void aTrendsDetailShowsItsComments() throws Exception {
        // Two comments, one from another user and one from the author, must both reach the trend's
        // comment list.
        api.serve("v1/circle/circledetail", page(trend(9, 7, "hello", "[{\"id\":1,\"fromUid\":8,\"fromName\":\"B\",\"content\":\"nice\"},"
                + "{\"id\":2,\"fromUid\":7,\"fromName\":\"A\",\"content\":\"thanks\"}]")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsDetailActivity.class);
        intent.putExtra("trendsId", 9);
        TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class, intent).setup().get();
        final TrendsDetailFragment fragment = (TrendsDetailFragment) activity.mFragment;
        ApiStub.await(() -> !fragment.trendsList.isEmpty());

        assertEquals(9, fragment.trendsList.get(0).getId());
        assertEquals(2, fragment.trendsList.get(0).getComments().size());
        // The detail request names the trend by cid, taken from the trendsId extra.
        assertTrue(api.requests().get(0).query.contains("cid=9"));
    }

    @Test
    public void myTrendsListOnlyMineAfterTheLocalCopy() throws Exception {
        // The wait below passes only when the list holds exactly trend 41, so at that point
        // neither the stored trend 40 nor uid 8's trend 42 is listed.
        Trends local = new Trends();
        local.setId(40);
        local.setUid(7);
        local.setContent("kept locally");
        GameHubTrendsTable.insert(local);
        api.serve("v2/circle/someone", page(trend(41, 7, "mine", "[]"), trend(42, 8, "not mine", "[]")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalTrendsActivity.class);
        intent.putExtra("user_id", 7);
        intent.putExtra("user_nick", "user7");
        PersonalTrendsActivity activity = Robolectric.buildActivity(PersonalTrendsActivity.class, intent).setup().get();
        final PersonalTrendsFragment fragment = (PersonalTrendsFragment) activity.mFragment;
        ApiStub.await(() -> fragment.trendsList.size() == 1 && fragment.trendsList.get(0).getId() == 41);

        assertEquals("mine", fragment.trendsList.get(0).getContent());
        assertTrue(api.requests().get(0).query.contains("uid=7"));
    }

    @Test
    public void aFailedSendStaysPendingUnlessTheServerRefusesForGood() throws Exception {
        // An empty page keeps the list clear, and waiting for the first request means the screen's
        // own load has begun before trends are added by hand.
        api.serve("v1/circle/links", page());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTrendsActivity.class);
        intent.putExtra("gameId", 5);
        GameTrendsActivity activity = Robolectric.buildActivity(GameTrendsActivity.class, intent).setup().get();
        final GameTrendsFragment fragment = (GameTrendsFragment) activity.mFragment;
        ApiStub.await(() -> !api.requests().isEmpty());

        Trends noAnswer = sending(101);
        Trends refused = sending(102);
        Trends deleted = sending(103);
        fragment.trendsList.add(noAnswer);
        fragment.trendsList.add(refused);
        fragment.trendsList.add(deleted);

        // The three events differ only in the SimpleResponse: null, code 25105 and code 25106.
        EventBus.getDefault().post(TrendsSendResultEvent.create(false, noAnswer, null, null));
        EventBus.getDefault().post(TrendsSendResultEvent.create(false, refused, null, response(25105, "no more")));
        EventBus.getDefault().post(TrendsSendResultEvent.create(false, deleted, null, response(25106, "gone")));
        // Idling the main looper runs anything the fragment posted there before the statuses are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // No answer: failed, kept for the next refresh's resend.
        assertEquals(2, noAnswer.getSendStatus());
        // 25105: not retried, stored as sent.
        assertEquals(0, refused.getSendStatus());
        // 25106: dropped from the list.
        assertFalse(fragment.trendsList.contains(deleted));
        // Unlike the 25106 trend, the trend that got no answer must stay listed.
        assertTrue(fragment.trendsList.contains(noAnswer));
    }

    @Test
    public void aRefreshedFeedKeepsAPostThatIsStillSending() throws Exception {
        TestKit.signIn(TestKit.ANN);
        api.serve("v1/circle/links", page());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameTrendsActivity.class);
        intent.putExtra("gameId", 5);
        GameTrendsActivity activity = Robolectric.buildActivity(GameTrendsActivity.class, intent).setup().get();
        // Trend 50 with status 1 is stored after the screen has opened, so it is in the table when
        // the callback runs.
        GameHubTrendsTable.insert(sending(50));

        // The callback is built directly with the newest-trends URL and an empty list, and
        // parseSuccess runs on the test thread with a page that holds only trend 30.
        TrendsListCallback feed = new TrendsListCallback(true, 0, ApiUrls.getCircleNewestUrl(), new ArrayList<Trends>(),
                null, new WeakReference<>(activity));
        feed.parseSuccess(page(trend(30, 8, "from the server", "[]")), null, null, false);

        // The listed trend is another post, so the one still sending stays stored.
        assertEquals(1, GameHubTrendsTable.getSendingTrends().size());
        // getSendingTrends returns the status-1 rows, and the only one left is trend 50.
        assertEquals(50, GameHubTrendsTable.getSendingTrends().get(0).getId());
    }

    /**
     * Makes a trend that is mid-send: status 1, with content built from the id (101 gives draft
     * 101).
     */
    private static Trends sending(int id) {
        Trends trends = new Trends();
        trends.setId(id);
        trends.setSendStatus(1);
        trends.setContent("draft " + id);
        // The publish screen sends each trend with its author.
        trends.setUserInfo(new User());
        return trends;
    }

    /**
     * A server reply with only code and Desc set, in the shape the send result event carries.
     */
    private static SimpleResponse response(int code, String desc) {
        SimpleResponse response = new SimpleResponse();
        response.code = code;
        response.Desc = desc;
        return response;
    }
}
