package com.zallarix.ccplayer.servicemodules.trends.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;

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
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apiserver.ApiStubServer;

/** Who favored a trend: the list a trend's favor line opens, loaded from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrendsFavorJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;

    @Before
    public void start() throws Exception {
        server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFavorsOfATrendAreListed() throws Exception {
        File file = new File(folder.getRoot(), "v2/circle/favorlist.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"code\":200,\"Desc\":\"\",\"msg\":{\"favorList\":["
                + "{\"cfid\":1,\"uid\":7,\"nickname\":\"A\"},{\"cfid\":2,\"uid\":8,\"nickname\":\"B\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        Activity trendsScreen = Robolectric.buildActivity(Activity.class).setup().get();
        TrendsFavorActivity.start(trendsScreen, new ArrayList<TrendsFavor>(), 9, 2);
        Intent started = shadowOf(trendsScreen).getNextStartedActivity();
        final TrendsFavorActivity activity = Robolectric.buildActivity(TrendsFavorActivity.class, started).setup().get();
        await(() -> ((android.widget.Adapter) activity.adapter).getCount() == 2);

        assertEquals(2, ((android.widget.Adapter) activity.adapter).getCount());
        assertTrue(server.requests().get(0).query.contains("cid=9"));
    }
}
