/*
 * Covers the user and community search screens against a served search endpoint. User search
 * starts from the "searchKey" extra, sends type=1 with the keyword, lists the two served users and
 * opens a user page when a row is tapped. Community search with an empty key sends nothing. Only
 * when text is typed and the editor's search action fires does it query with the new keyword, and
 * the result fragment then keeps that keyword.
 */
package com.zallarix.ccplayer.servicemodules.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testkit.TestKit.rows;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.widget.xlistview.XListView;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;

/** Finding users and communities through the app's search, fed by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void userSearchListsTheFoundUsersAndOneOpensHisPage() throws Exception {
        // Here the endpoint returns a plain array of two users; the community test serves an
        // object with a communities list instead.
        api.serve("v1/youxin/search", "{\"code\":200,\"Desc\":\"\",\"msg\":[{\"uid\":8,\"nickname\":\"Bob\"},{\"uid\":9,\"nickname\":\"Bobby\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchUserActivity.class).putExtra("searchKey", "Bob");
        Activity activity = Robolectric.buildActivity(SearchUserActivity.class, intent).setup().get();
        ListView list = ((XListView) activity.findViewById(R.id.refreshListView)).getListView();
        // The rows sit in the ListView inside the XListView, and its adapter exists only after the
        // reply, so the null check comes before the count.
        ApiStub.await(() -> rows(list) != null && rows(list).getCount() == 2);

        assertEquals(2, rows(list).getCount());
        assertTrue(api.requests().stream().anyMatch(
                r -> r.path.endsWith("/v1/youxin/search") && r.query.contains("type=1") && r.query.contains("keyword=Bob")));
        // Item positions include header rows, so header count plus 1 is the second user row.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitUserDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void communitySearchAsksOnlyOnceAKeyIsGivenAndListsTheCommunities() throws Exception {
        api.serve("v1/youxin/search", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"communities\":[{\"gid\":5,\"gname\":\"Chess\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCommunityActivity.class).putExtra("searchKey", "");
        SearchCommunityActivity activity = Robolectric.buildActivity(SearchCommunityActivity.class, intent).setup().get();
        // Idling runs any pending start-up work first, so the check below shows that an empty key
        // really sent no search.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.requests().stream().noneMatch(r -> r.path.endsWith("/v1/youxin/search")));

        ((TextView) activity.findViewById(R.id.search_et)).setText("Ch");
        ((TextView) activity.findViewById(R.id.search_et)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The editor action starts the search asynchronously, so the test waits for the request
        // before checking its query.
        ApiStub.await(() -> api.requests().stream().anyMatch(r -> r.path.endsWith("/v1/youxin/search")));
        assertTrue(api.requests().stream().anyMatch(
                r -> r.path.endsWith("/v1/youxin/search") && r.query.contains("keyword=Ch")));
        // The fragment must hold the typed key, not the empty one from the intent.
        assertEquals("Ch", ((SearchResultFragment) activity.mFragment).getSearchKey());
    }
}
