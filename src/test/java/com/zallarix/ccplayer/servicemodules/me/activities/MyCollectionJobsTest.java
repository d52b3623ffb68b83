package com.zallarix.ccplayer.servicemodules.me.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;

/** My collections: the list the API serves, and removing one item asks the server to cancel it. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void collectionsAreListedAndOneIsCancelled() throws Exception {
        api.serve("v1/common/collection", "{\"code\":200,\"Desc\":\"\",\"msg\":["
                + "{\"type\":2,\"collectid\":31,\"tid\":301,\"title\":\"Guide\"},"
                + "{\"type\":5,\"collectid\":32,\"tid\":302,\"title\":\"A post\",\"nickname\":\"Ann\"}]}");
        api.serve("v1/common/collection/cancel", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        final MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The list loads over HTTP, so the count is polled after setup.
        ApiStub.await(() -> activity.adapter.getCount() == 2);
        assertEquals(2, activity.adapter.getCount());
        assertEquals("A post", activity.adapter.getItem(1).getTitle());

        // The long-pressed row is one the adapter built for the list, as the list hands it on.
        View row = activity.adapter.getView(1, null, activity.getListView());
        // Position 1 is the type 5 item with collectid 32, so the cancel body must carry
        // collectId=32.
        new MyCollectionItemClickListener(activity, 1, row).onItemClick(null, null, 0, 0);
        // Request 0 is the list load, and request 1 is the cancel.
        ApiStub.await(() -> api.requests().size() == 2);
        apiserver.ApiStubServer.Recorded cancel = api.requests().get(1);
        assertEquals("/v1/common/collection/cancel", cancel.path);
        assertTrue(cancel.body.contains("collectId=32"));
    }
}
