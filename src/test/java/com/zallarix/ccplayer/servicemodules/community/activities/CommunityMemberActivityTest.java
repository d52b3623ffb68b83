/*
 * Starts CommunityMemberActivity for community 5 against a served member list. It checks the
 * adapter's rows, which mix category rows and User rows, and the recorded GET request. It then
 * posts an EBExitCommunity on the default EventBus and checks that the leaver's row is gone.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBExitCommunity;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityMemberCategory;
import com.zallarix.ccplayer.servicemodules.login.models.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** A community's members are listed under the owner; a member who leaves drops out of the list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMemberActivityTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void theOwnerAndTheMembersAreListedAndALeaverIsRemoved() throws Exception {
        api.serve("v1/communities/members", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\","
                + "\"owner\":{\"uid\":3,\"nickname\":\"Boss\"},"
                + "\"list\":[{\"uid\":7,\"nickname\":\"Ann\"},{\"uid\":8,\"nickname\":\"Ben\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityMemberActivity.class)
                .putExtra("gId", 5);
        CommunityMemberActivity activity = Robolectric.buildActivity(CommunityMemberActivity.class, intent).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        // The member load is asynchronous, so the test waits for the adapter to show any rows.
        ApiStub.await(() -> listView.getAdapter().getCount() > 0);
        ListAdapter adapter = listView.getAdapter();
        // Five rows come from one owner and two members. Row 0 is a category, row 1 is the owner
        // (uid 3) and row 4 is Ben (uid 8); the rows in between are not checked.
        assertEquals(5, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof CommunityMemberCategory);
        assertEquals(3, ((User) adapter.getItem(1)).getUid());
        assertTrue(((User) adapter.getItem(1)).isOwner());
        assertEquals(8, ((User) adapter.getItem(4)).getUid());
        ApiStubServer.Recorded sent = api.requests().get(0);
        assertEquals("GET /v1/communities/members", sent.method + " " + sent.path);
        // The gId extra must be sent as the gid query parameter; the query itself is the failure
        // message.
        assertTrue(sent.query, sent.query.contains("gid=5"));

        // The 5 matches the community and the 7 matches Ann's uid. No wait follows the post, so
        // her row must be removed while the event is delivered.
        EventBus.getDefault().post(new EBExitCommunity(5, 7));
        assertEquals(4, adapter.getCount());
        // The count drops from 5 to 4, and Ben moves up from row 4 to row 3.
        assertEquals(8, ((User) adapter.getItem(3)).getUid());
    }
}
