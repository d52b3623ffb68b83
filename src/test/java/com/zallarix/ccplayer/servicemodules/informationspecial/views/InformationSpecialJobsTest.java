package com.zallarix.ccplayer.servicemodules.informationspecial.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
import java.util.function.BooleanSupplier;

import apiserver.ApiStubServer;

/** A special topic opens with the articles it collects, from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationSpecialJobsTest {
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

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTopicListsItsArticles() throws Exception {
        File file = new File(folder.getRoot(), "v2/special-topics/article.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"code\":200,\"Desc\":\"\",\"msg\":["
                + "{\"id\":1,\"type\":1,\"title\":\"First\",\"imgStyle\":1},"
                + "{\"id\":2,\"type\":1,\"title\":\"Second\",\"imgStyle\":1}]}").getBytes(StandardCharsets.UTF_8));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        InformationSpecialActivity.start(home, 77, "Topic", 3, "");
        Intent started = shadowOf(home).getNextStartedActivity();
        final InformationSpecialActivity activity = Robolectric.buildActivity(InformationSpecialActivity.class, started).setup().get();
        await(() -> activity.getAdapter().getCount() == 2);

        assertEquals("First", activity.getAdapter().getItem(0).getTitle());
        assertTrue(server.requests().get(0).query.contains("id=77"));
    }
}
