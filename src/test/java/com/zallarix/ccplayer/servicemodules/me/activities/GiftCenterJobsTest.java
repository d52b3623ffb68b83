package com.zallarix.ccplayer.servicemodules.me.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

/** The gift center's lists: my gifts, and gift search by name, each fed by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;

    static final String TWO_GIFTS = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"total\":2,\"count\":2,\"data\":["
            + "{\"lbId\":11,\"lbName\":\"Gold pack\",\"gName\":\"Game A\",\"remainder\":5,\"getCode\":\"AB-12\"},"
            + "{\"lbId\":12,\"lbName\":\"Silver pack\",\"gName\":\"Game B\",\"remainder\":0,\"getCode\":\"CD-34\"}]}}";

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

    @Test
    public void myGiftsAreListedWithTheirCodes() throws Exception {
        serve("v1/libao/list", TWO_GIFTS);
        final MyGameGiftActivity activity = Robolectric.buildActivity(MyGameGiftActivity.class,
                MyGameGiftActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        await(() -> activity.adapter.getCount() == 2);

        assertEquals(2, activity.adapter.getCount());
        assertEquals("AB-12", activity.adapter.getGift(0).getGiftCode());
        assertTrue(server.requests().get(0).query.contains("giftType=1"));
    }

    @Test
    public void searchFindsGiftsByNameAndAnEmptyAnswerShowsNothing() throws Exception {
        serve("v1/libao/list", TWO_GIFTS);
        final SearchGiftActivity activity = Robolectric.buildActivity(SearchGiftActivity.class).setup().get();
        activity.onKeywordChanged(" pack ");
        activity.searchTask.execute();
        await(() -> activity.adapter.getCount() == 2);

        assertEquals("Gold pack", activity.adapter.getGift(0).getName());
        assertTrue(server.requests().get(0).query.contains("keyword=pack"));

        serve("v1/libao/list", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"total\":0,\"count\":0,\"data\":[]}}");
        activity.onKeywordChanged("nothing");
        activity.searchTask.execute();
        await(() -> activity.adapter.getCount() == 0);
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void clearingTheKeywordDropsTheResultsAndSendsNothing() throws Exception {
        final SearchGiftActivity activity = Robolectric.buildActivity(SearchGiftActivity.class).setup().get();
        activity.onKeywordChanged("");
        activity.searchTask.execute();
        activity.resetSearch();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.adapter.getCount());
        assertTrue(server.requests().isEmpty());
    }
}
