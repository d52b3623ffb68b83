package com.zallarix.ccplayer.servicemodules.badge.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.badge.activities.PersonalBadgeActivity;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.jiajiu.yxdm.R;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import apiserver.ApiStubServer;

/** A user's badge page: the user and their badge count, one grid per category, and one badge shown. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBadgeJobsTest {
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

    static BadgeGridFragment findGrid(FragmentActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof BadgeGridFragment) {
                    return (BadgeGridFragment) child;
                }
            }
        }
        return null;
    }

    @Test
    public void badgePageShowsTheUserTheirCountAndOneBadge() throws Exception {
        serve("v1/medal/list", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"user\":{\"uid\":42,\"nickname\":\"Ann\",\"medalNum\":3},"
                + "\"categories\":[{\"id\":1,\"name\":\"Games\"}],"
                + "\"medals\":[{\"id\":7,\"name\":\"First post\",\"desc\":\"Posted once\",\"currentCount\":1}],\"orderKey\":\"\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalBadgeActivity.class).putExtra("uid", 42);
        final PersonalBadgeActivity activity = Robolectric.buildActivity(PersonalBadgeActivity.class, intent).setup().get();
        final TextView count = (TextView) activity.findViewById(R.id.winBadgeCountTv);
        await(() -> count.getText().length() > 0 && findGrid(activity) != null);

        assertEquals("共获得3枚", count.getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.userNameTv)).getText().toString());
        assertTrue(server.requests().get(0).query.contains("uid=42"));

        // The badge detail request fails (nothing served), so the dialog shows the badge from the list.
        final BadgeGridFragment grid = findGrid(activity);
        await(() -> grid.gridView.getRefreshableView().getAdapter() != null
                && grid.gridView.getRefreshableView().getAdapter().getCount() > 0);
        grid.sendBadge((Badge) grid.gridView.getRefreshableView().getAdapter().getItem(0));
        await(() -> grid.dialog != null && grid.dialog.isShowing());
        assertNotNull(grid.dialog);
        assertEquals("First post", ((TextView) grid.dialog.findViewById(R.id.badgeNameTv)).getText().toString());

        // The page came with an empty order key: pulling up asks for nothing more and ends paging.
        int asked = server.requests().size();
        new GridRefreshListener(grid).onPullUpToRefresh(grid.gridView);
        assertEquals(PullToRefreshBase.Mode.DISABLED, grid.gridView.getMode());
        assertEquals(asked, server.requests().size());
    }
}
