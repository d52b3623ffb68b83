package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.UserPostFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;

/** Another user's page: the user the API serves and the posts tab the config lists, or the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class VisitUserJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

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
        for (Fragment tab : page.getChildFragmentManager().getFragments()) {
            if (tab instanceof UserPostFragment && ((UserPostFragment) tab).getListView() != null) {
                ListAdapter rows = ((UserPostFragment) tab).getListView().getAdapter();
                return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
            }
        }
        return null;
    }

    @Test
    public void theUsersPageShowsTheUserAndTheirPosts() throws Exception {
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":42,\"visitor\":0,\"token\":\"t42\",\"nickname\":\"Ann\"}", Account.class));
        // The user page's tabs come from the config the server sent at an earlier start.
        AppConfigManager.getInstance().parseConfigAndSave("{\"userItems\":[{\"type\":\"userPostItem\",\"title\":\"Posts\"}]}");
        AppConfigManager.getInstance().loadConfig();
        api.serve("v2/user/getuserinfos", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"uid\":7,\"nickname\":\"Zoe\","
                + "\"manifesto\":\"Hello there\",\"postNum\":1}}");
        api.serve("v2/tieba/userposts", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\","
                + "\"list\":[{\"id\":301,\"title\":\"Zoe's guide\",\"content\":\"Read me\"}]}}");

        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        VisitUserDetailActivity.startWithProfile(app, 7, "Zo", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        final VisitUserDetailActivity activity = Robolectric.buildActivity(VisitUserDetailActivity.class, intent)
                .setup().get();
        final View root = activity.getWindow().getDecorView();
        ApiStub.await(() -> shows(root, "Hello there"));

        assertTrue(shows(root, "Zoe"));
        assertTrue(api.requests().get(0).query.contains("uid=7"));

        final Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        ApiStub.await(() -> posts(page) != null && posts(page).getCount() == 1);
        assertEquals("Zoe's guide", ((Recommend) posts(page).getItem(0)).getTitle());
        assertEquals(1, api.requests().stream()
                .filter(r -> r.path.equals("/v2/tieba/userposts") && r.query.contains("uid=7")).count());
    }

    @Test
    public void anUnknownUserShowsTheServersReason() throws Exception {
        api.serve("v2/user/getuserinfos", "{\"code\":404,\"Desc\":\"No such user\",\"msg\":{}}");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        VisitUserDetailActivity.start(app, 9);
        Robolectric.buildActivity(VisitUserDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ApiStub.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No such user", ShadowToast.getTextOfLatestToast());
    }
}
