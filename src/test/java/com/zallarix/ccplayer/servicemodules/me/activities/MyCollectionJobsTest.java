package com.zallarix.ccplayer.servicemodules.me.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiStubServer;

/** My collections: the list the API serves, and removing one item asks the server to cancel it. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    void serve(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void collectionsAreListedAndOneIsCancelled() throws Exception {
        serve("v1/common/collection", "{\"code\":200,\"Desc\":\"\",\"msg\":["
                + "{\"type\":2,\"collectid\":31,\"tid\":301,\"title\":\"Guide\"},"
                + "{\"type\":5,\"collectid\":32,\"tid\":302,\"title\":\"A post\",\"nickname\":\"Ann\"}]}");
        serve("v1/common/collection/cancel", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        final MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        GiftCenterJobsTest.await(() -> activity.adapter.getCount() == 2);
        assertEquals(2, activity.adapter.getCount());
        assertEquals("A post", activity.adapter.getItem(1).getTitle());

        // The long-pressed row is one the adapter built for the list, as the list hands it on.
        View row = activity.adapter.getView(1, null, activity.getListView());
        new MyCollectionItemClickListener(activity, 1, row).onItemClick(null, null, 0, 0);
        GiftCenterJobsTest.await(() -> server.requests().size() == 2);
        ApiStubServer.Recorded cancel = server.requests().get(1);
        assertEquals("/v1/common/collection/cancel", cancel.path);
        assertTrue(cancel.body.contains("collectId=32"));
    }
}
