/*
 * Starts MovePostSelectCommunityActivity for post 9 in community 5 and picks the other served
 * community. After confirming, it checks the EBMovePostCommunity the test receives over the
 * default EventBus and the update request ApiStub recorded. The test subscribes before the
 * activity starts and unsubscribes in finally.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBMovePostCommunity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.widget.xlistview.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** An admin moves a post to another of the communities listed: the move is sent and announced. */
@RunWith(RobolectricTestRunner.class)
public class MovePostJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Collects each event delivered to onEvent; the test waits for it to become non-empty.
     */
    private final List<EBMovePostCommunity> moved = new ArrayList<>();

    @Subscribe
    public void onEvent(EBMovePostCommunity event) {
        moved.add(event);
    }

    @Test
    public void aPostIsMovedToThePickedCommunity() throws Exception {
        api.serve("v2/tieba/mycircles", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\",\"list\":["
                + "{\"gId\":5,\"gName\":\"Sky Port\"},{\"gId\":8,\"gName\":\"Night Raid\"}]}}");
        api.serve("v1/tieba/updategameofpost", "{\"code\":200,\"Desc\":\"moved\"}");
        EventBus.getDefault().register(this);
        try {
            // As the post's menu starts it: the post and the community it is in.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovePostSelectCommunityActivity.class)
                    .putExtra("tId", 9).putExtra("game", new BaseGame(5, "Sky Port", ""));
            final MovePostSelectCommunityActivity activity =
                    Robolectric.buildActivity(MovePostSelectCommunityActivity.class, intent).setup().get();
            final ListView list = ((XListView) activity.findViewById(R.id.refreshListView)).getListView();
            // Waits until there are rows beyond the headers plus one, so the row after the current
            // community exists.
            ApiStub.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);

            // The current community is listed first; the user picks the other one.
            assertTrue(api.requests().toString(), list.getAdapter() != null);
            // The first row after the headers is the current community, so the header count plus
            // one lands on Night Raid (gId 8).
            int row = list.getHeaderViewsCount() + 1;
            assertEquals("Night Raid", ((BaseGame) list.getAdapter().getItem(row)).getGName());
            // performItemClick is given no view and id 0; in this test the position alone picks
            // the row.
            list.performItemClick(null, row, 0);
            // The title bar's right text button confirms the move.
            activity.getTitleBar().getRightTextBnt().performClick();
            ApiStub.await(() -> !moved.isEmpty());

            assertEquals(9, moved.get(0).getTid());
            assertEquals(8, moved.get(0).getGame().getGId());
            assertTrue(activity.isFinishing());
            ApiStubServer.Recorded sent = null;
            for (ApiStubServer.Recorded r : api.requests()) {
                // Keeps the last recorded request sent to the update path.
                sent = r.path.equals("/v1/tieba/updategameofpost") ? r : sent;
            }
            // The body must name post 9 and the picked community 8. The request list is the
            // failure message.
            assertTrue(api.requests().toString(), sent != null && sent.body.contains("tid=9") && sent.body.contains("gid=8"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
