package com.zallarix.ccplayer.servicemodules.fans.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zallarix.ccplayer.servicemodules.login.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import apiserver.ApiStubServer;

/** Another user's fans list, loaded page by page from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FansJobsTest {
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

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int rows(FansFragment fragment) {
        ListAdapter adapter = fragment.getListView() == null ? null : fragment.getListView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void fansListLoadsThenPagesOnWithTheOrderKey() throws Exception {
        serve("v2/game/someonefollows", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"allCount\":\"3\",\"orderKey\":\"k2\","
                + "\"list\":[{\"uid\":8,\"nickname\":\"Bo\"},{\"uid\":9,\"nickname\":\"Cy\"}]}}");
        User user = new User();
        user.setUid(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class)
                .putExtra("user", (Serializable) user).putExtra("type", 1);
        final FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        final FansFragment fragment = (FansFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> rows(fragment) == 2);

        assertEquals(2, rows(fragment));
        assertTrue(server.requests().get(0).query.contains("uid=5"));
        assertTrue(server.requests().get(0).query.contains("followType=1"));

        serve("v2/game/someonefollows", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"allCount\":\"3\",\"orderKey\":\"\","
                + "\"list\":[{\"uid\":10,\"nickname\":\"Di\"}]}}");
        fragment.onPullUpToRefresh(null);
        await(() -> rows(fragment) == 3);
        assertEquals(3, rows(fragment));
        assertTrue(server.requests().get(1).query.contains("orderKey=k2"));
    }
}
