/*
 * Renames a community through EditCommunityActivity and captures the EBCommunityUpdate it posts.
 * The test registers itself on the default EventBus so that onEvent collects each updated Game
 * into updated. It unregisters in finally so that a failed assertion does not leave it subscribed
 * for later tests. The types list and the update reply are served before the activity starts, and
 * the sent update is then found among ApiStub's recorded requests.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityUpdate;
import com.zallarix.ccplayer.servicemodules.community.models.Game;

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

/** A community's owner renames it: the change is sent and the community is shown as under audit. */
@RunWith(RobolectricTestRunner.class)
public class EditCommunityActivityTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Filled by onEvent as events arrive; the test waits for it to become non-empty.
     */
    private final List<Game> updated = new ArrayList<>();

    @Subscribe
    public void onEvent(EBCommunityUpdate event) {
        updated.add(event.getGame());
    }

    @Test
    public void aRenamedCommunityIsSentAndAudited() throws Exception {
        // Two types are served, so the community's type id 2 sits second, at index 1.
        api.serve("v1/communities/modules", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"communities\":[],\"banners\":[],"
                + "\"types\":[{\"id\":1,\"name\":\"Card\"},{\"id\":2,\"name\":\"RPG\"}]}}");
        api.serve("v1/yx-circle/updatecircle", "{\"code\":200,\"msg\":\"ok\"}");
        EventBus.getDefault().register(this);
        try {
            Game game = new Game();
            game.setGId(5);
            game.setGName("Old Name");
            game.setGIntro("About us");
            game.setGTypeId(2);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCommunityActivity.class)
                    .putExtra("game", game);
            final EditCommunityActivity activity = Robolectric.buildActivity(EditCommunityActivity.class, intent).setup().get();
            final GridView types = (GridView) activity.findViewById(R.id.communityTypeGv);
            // The selection is checked only after the types adapter holds both served types.
            ApiStub.await(() -> types.getAdapter().getCount() == 2);
            // The community's own type is the one selected.
            assertEquals(1, activity.mSelectIndex);

            ((EditText) activity.findViewById(R.id.communityNameEt)).setText("Nova");
            // The title bar's right text submits the edit.
            activity.mTitleBar.getRightTv().performClick();
            ApiStub.await(() -> !updated.isEmpty());

            assertEquals("Nova", updated.get(0).getGName());
            // The posted game is flagged as under edit audit, which is what the list shows after a
            // rename.
            assertTrue(updated.get(0).isEditAuditing());
            assertTrue(activity.isFinishing());
            ApiStubServer.Recorded sent = null;
            // Scans every recorded request and keeps the last one sent to the update path, since
            // the types load is recorded too.
            for (ApiStubServer.Recorded r : api.requests()) {
                if (r.path.equals("/v1/yx-circle/updatecircle")) {
                    sent = r;
                }
            }
            // The form body must carry the id 5, the new name and the unchanged type id 2. The
            // request list is the failure message.
            assertTrue(api.requests().toString(), sent != null && sent.body.contains("gid=5")
                    && sent.body.contains("gName=Nova") && sent.body.contains("gTypeId=2"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
