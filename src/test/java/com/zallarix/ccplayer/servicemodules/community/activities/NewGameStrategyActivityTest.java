package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.fragments.StrategyFragment;
import com.zallarix.ccplayer.servicemodules.community.models.GameStrategy;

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
import java.util.List;

import apiserver.ApiStubServer;

/** The strategy page of a community opens one list a strategy type, the first with the served articles. */
@RunWith(RobolectricTestRunner.class)
public class NewGameStrategyActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachStrategyTypeGetsAPage() throws Exception {
        File answer = new File(folder.getRoot(), "v1/datacenter/articles-with-tops-ads.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"code\":200,\"Desc\":\"\",\"msg\":{"
                + "\"types\":[{\"id\":0,\"name\":\"All\"},{\"id\":4,\"name\":\"Heroes\"}],"
                + "\"articles\":[{\"id\":31,\"title\":\"Opening moves\"}]}}").getBytes(StandardCharsets.UTF_8));
        ApiStubServer server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGameStrategyActivity.class)
                    .putExtra("gid", 2).putExtra("gZoneId", 9).putExtra("title", "Guides");
            NewGameStrategyActivity activity = Robolectric.buildActivity(NewGameStrategyActivity.class, intent).setup().get();
            ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
            for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            assertEquals(2, pager.getAdapter().getCount());
            ApiStubServer.Recorded sent = server.requests().get(0);
            assertTrue(sent.query, sent.query.contains("gZoneId=9") && sent.query.contains("page=1"));

            StrategyFragment first = (StrategyFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
            Bundle args = first.getArguments();
            assertEquals(0, args.getInt("tagId"));
            List<?> preloaded = (List<?>) args.getSerializable("strategyList");
            assertEquals("Opening moves", ((GameStrategy) preloaded.get(0)).getTitle());
            StrategyFragment second = (StrategyFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
            assertEquals(4, second.getArguments().getInt("tagId"));
        } finally {
            server.stop();
            System.clearProperty("api.base.url");
        }
    }
}
