package com.zallarix.ccplayer.servicemodules.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zallarix.ccplayer.servicemodules.tags.views.activitys.TagsActivity;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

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

/** The tags page: its classifies come from the server, and "save" sends the chosen keys. */
@RunWith(RobolectricTestRunner.class)
public class TagsJobsTest {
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

    private void serve(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tagsOpenWithTheServedClassifiesAndSaveSendsThem() throws Exception {
        serve("v1/recommend/tags", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"list\":["
                + "{\"name\":\"Games\",\"list\":[{\"id\":1,\"name\":\"RPG\",\"key\":\"rpg\"}]},"
                + "{\"name\":\"Art\",\"list\":[{\"id\":2,\"name\":\"Cos\",\"key\":\"cos\"}]}]}}");
        serve("tag/updateallfavor", "{\"code\":200,\"Desc\":\"\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagsActivity.start(host);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TagsActivity.class.getName(), opened.getComponent().getClassName());

        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) tags.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());

        ((TitleBar) tags.findViewById(R.id.titleBar)).getRightTextBnt().performClick();
        await(tags::isFinishing);
        assertTrue(server.requests().get(server.requests().size() - 1).path.endsWith("/tag/updateallfavor"));
        assertTrue(tags.isFinishing());
    }
}
