/*
 * Drives another user's page, VisitUserDetailActivity, under Robolectric against JSON answers
 * registered per API path. The tests sign in as uid 42 through AppContext and open the page for
 * uid 7 from the Intent a bare host activity started. They then wait with ApiStub.await until
 * served text is on screen before they click anything. The shows helper searches the view tree for
 * an exact text, and posts pulls the posts tab's adapter out of the page fragment's children.
 * Asserts read recorded requests, started Intents, toasts, dialogs and the title bar.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.UserPostFragment;
import com.zallarix.ccplayer.servicemodules.badge.activities.PersonalBadgeActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.fans.views.FansActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.jiajiu.yxdm.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;

/**
 * Another user's page: the user the API serves and the posts tab the config lists, or the server's refusal;
 * following the user and opening their follows, fans and badges from the head; the title bar on scroll.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitUserJobsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own ApiStub;
     * requests() holds each call with method, path, query and body for the asserts.
     */
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Depth-first search for a TextView whose text equals the string exactly; a partial match does
     * not count, and the first hit ends the walk.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The rows of the posts tab, once the pager has made it. */
    static ListAdapter posts(Fragment page) {
        // Tabs are child fragments of the page; until the pager creates the posts tab and its list
        // view exists, this returns null, so callers must poll.
        for (Fragment tab : page.getChildFragmentManager().getFragments()) {
            if (tab instanceof UserPostFragment && ((UserPostFragment) tab).getListView() != null) {
                ListAdapter rows = ((UserPostFragment) tab).getListView().getAdapter();
                // A list with header or footer views hands out a HeaderViewListAdapter, so the
                // wrapped adapter is taken to make getItem(0) the first post rather than a header.
                return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
            }
        }
        return null;
    }

    @Test
    public void theUsersPageShowsTheUserAndTheirPosts() throws Exception {
        // A signed-in non-visitor account, uid 42, different from the visited uid 7.
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":42,\"visitor\":0,\"token\":\"t42\",\"nickname\":\"Ann\"}", Account.class));
        // The user page's tabs come from the config the server sent at an earlier start.
        AppConfigManager.getInstance().parseConfigAndSave("{\"userItems\":[{\"type\":\"userPostItem\",\"title\":\"Posts\"}]}");
        // The config only takes effect once loadConfig runs; its single userPostItem gives the one
        // tab that posts() looks for.
        AppConfigManager.getInstance().loadConfig();
        api.serve("v2/user/getuserinfos", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"uid\":7,\"nickname\":\"Zoe\","
                + "\"manifesto\":\"Hello there\",\"postNum\":1}}");
        api.serve("v2/tieba/userposts", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\","
                + "\"list\":[{\"id\":301,\"title\":\"Zoe's guide\",\"content\":\"Read me\"}]}}");

        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // uid 7 is passed with the preview nickname Zo; the asserts expect Zoe, the name the API
        // answer carries.
        VisitUserDetailActivity.startWithProfile(app, 7, "Zo", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        final VisitUserDetailActivity activity = Robolectric.buildActivity(VisitUserDetailActivity.class, intent)
                .setup().get();
        final View root = activity.getWindow().getDecorView();
        // The manifesto comes only from the served answer, so seeing it means the user lookup has
        // been applied.
        ApiStub.await(() -> shows(root, "Hello there"));

        assertTrue(shows(root, "Zoe"));
        // Request 0 is the user lookup, keyed by uid 7.
        assertTrue(api.requests().get(0).query.contains("uid=7"));

        // The page is the activity's first fragment, and the tabs are its child fragments.
        final Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        ApiStub.await(() -> posts(page) != null && posts(page).getCount() == 1);
        assertEquals("Zoe's guide", ((Recommend) posts(page).getItem(0)).getTitle());
        // Exactly one posts request for uid 7 passes; a second load of the tab would make the
        // count 2.
        assertEquals(1, api.requests().stream()
                .filter(r -> r.path.equals("/v2/tieba/userposts") && r.query.contains("uid=7")).count());
    }

    @Test
    public void anUnknownUserShowsTheServersReason() throws Exception {
        // A 404 with an empty msg; the page must show its Desc as a toast.
        api.serve("v2/user/getuserinfos", "{\"code\":404,\"Desc\":\"No such user\",\"msg\":{}}");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // start takes only the uid, with no preview profile.
        VisitUserDetailActivity.start(app, 9);
        Robolectric.buildActivity(VisitUserDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Any toast ends the wait; the assert then requires it to be the server's Desc.
        ApiStub.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No such user", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in as Ann (42) and opens Zoe's (7) page with the user the API serves. */
    VisitUserDetailActivity openZoe(String user) throws Exception {
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":42,\"visitor\":0,\"token\":\"t42\",\"nickname\":\"Ann\"}", Account.class));
        // The caller's JSON becomes msg, so each test shapes the user that is served.
        api.serve("v2/user/getuserinfos", "{\"code\":200,\"Desc\":\"\",\"msg\":" + user + "}");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        VisitUserDetailActivity.startWithProfile(app, 7, "Zo", "");
        VisitUserDetailActivity activity = Robolectric.buildActivity(VisitUserDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final View root = activity.getWindow().getDecorView();
        // Each caller's user must carry the nickname Zoe, or this wait does not end.
        ApiStub.await(() -> shows(root, "Zoe"));
        return activity;
    }

    @Test
    public void followingTheUserSendsTheFollowAndShowsTheNewRelation() throws Exception {
        // The follow answer carries relation 101, and the button text after the click is what the
        // test checks.
        api.serve("v2/user/addfriend", "{\"code\":200,\"Desc\":\"Followed\",\"msg\":{\"result\":1,\"relation\":101}}");
        VisitUserDetailActivity activity = openZoe("{\"uid\":7,\"nickname\":\"Zoe\",\"relation\":0}");
        final TextView follow = activity.findViewById(R.id.opTv);
        // With relation 0 the button starts in its follow text.
        assertEquals("+关注", follow.getText().toString());

        follow.performClick();
        // The click sends a POST whose body carries uid=7; the text changes only once its answer
        // arrives.
        ApiStub.await(() -> "已关注".equals(follow.getText().toString()));

        assertEquals("已关注", follow.getText().toString());
        assertTrue(api.requests().stream().anyMatch(r -> r.method.equals("POST")
                && r.path.equals("/v2/user/addfriend") && r.body.contains("uid=7")));
    }

    @Test
    public void theUsersFollowsFansAndBadgesOpenFromTheHead() throws Exception {
        // userFollowFriends of 5 shows on the follows view and followUserFriends of 3 on the fans
        // view.
        VisitUserDetailActivity activity = openZoe("{\"uid\":7,\"nickname\":\"Zoe\","
                + "\"counts\":{\"userFollowFriends\":5,\"followUserFriends\":3}}");
        TextView follows = activity.findViewById(R.id.followView);
        TextView fans = activity.findViewById(R.id.fansView);
        assertEquals("关注 5", follows.getText().toString());
        assertEquals("粉丝 3", fans.getText().toString());

        follows.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), list.getComponent().getClassName());
        // Follows open FansActivity with type 2 and fans with type 1, and the user extra carries
        // the visited uid 7.
        assertEquals(2, list.getIntExtra("type", 0));
        assertEquals(7, ((User) list.getSerializableExtra("user")).getUid());
        fans.performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));

        // The badge row opens PersonalBadgeActivity for the visited uid 7, not the signed-in 42.
        activity.findViewById(R.id.whoseBadgesRl).performClick();
        Intent badges = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalBadgeActivity.class.getName(), badges.getComponent().getClassName());
        assertEquals(7, badges.getIntExtra("uid", 0));
    }

    @Test
    public void aRefusedFollowShowsTheServersReasonAndKeepsTheButton() throws Exception {
        // A 403 answer: the toast must show its Desc, and the button must keep its follow text.
        api.serve("v2/user/addfriend", "{\"code\":403,\"Desc\":\"Too many follows\",\"msg\":{}}");
        VisitUserDetailActivity activity = openZoe("{\"uid\":7,\"nickname\":\"Zoe\",\"relation\":0}");
        TextView follow = activity.findViewById(R.id.opTv);

        follow.performClick();
        ApiStub.await(() -> "Too many follows".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Too many follows", ShadowToast.getTextOfLatestToast());
        assertEquals("+关注", follow.getText().toString());
    }

    @Test
    public void tappingAWornBadgeShowsTheBadgeTheServerSends() throws Exception {
        // The detail name Brave heart differs from the worn medal's name Brave, so the dialog text
        // proves it came from this answer.
        api.serve("badge/detail.html", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":11,\"name\":\"Brave heart\","
                + "\"desc\":\"Won in battle\",\"icon\":\"\",\"currentCount\":2}}");
        VisitUserDetailActivity activity = openZoe("{\"uid\":7,\"nickname\":\"Zoe\","
                + "\"medals\":[{\"id\":11,\"name\":\"Brave\",\"icon\":\"\"}]}");

        activity.findViewById(R.id.badgeIv).performClick();
        // The page shows the dialog 100 ms after the answer.
        ApiStub.await(() -> {
            // Each poll advances the main looper by 100 ms so that the delayed dialog can be
            // shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });

        // The badge request must carry both the medal id 11 and the owner's uid 7.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/badge/detail.html")
                && r.query.contains("id=11") && r.query.contains("uid=7")));
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.badgeNameTv);
        assertEquals("Brave heart", name.getText().toString());
    }

    @Test
    public void scrollingPastTheHeadShowsTheUserInTheTitleBar() throws Exception {
        VisitUserDetailActivity activity = openZoe("{\"uid\":7,\"nickname\":\"Zoe\"}");
        NewVisitUserFragment page = (NewVisitUserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The title bar here has no second right image, so the fade must not tint one.
        page.headerPager.scrollTo(0, 100000);

        // 100000 is far past the head's height, so the scroll reaches the end of the fade; the
        // title then shows the served nickname Zoe, not the preview Zo.
        assertEquals(View.VISIBLE, page.getTitleBar().getTitleTv().getVisibility());
        assertEquals("Zoe", page.getTitleBar().getTitleTv().getText().toString());
    }
}
