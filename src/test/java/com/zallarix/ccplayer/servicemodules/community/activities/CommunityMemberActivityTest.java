package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBExitCommunity;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityMemberCategory;
import com.zallarix.ccplayer.servicemodules.login.models.User;

import org.greenrobot.eventbus.EventBus;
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

import apiserver.ApiStubServer;

/** A community's members are listed under the owner; a member who leaves drops out of the list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMemberActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theOwnerAndTheMembersAreListedAndALeaverIsRemoved() throws Exception {
        File answer = new File(folder.getRoot(), "v1/communities/members.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\","
                + "\"owner\":{\"uid\":3,\"nickname\":\"Boss\"},"
                + "\"list\":[{\"uid\":7,\"nickname\":\"Ann\"},{\"uid\":8,\"nickname\":\"Ben\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        ApiStubServer server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityMemberActivity.class)
                    .putExtra("gId", 5);
            CommunityMemberActivity activity = Robolectric.buildActivity(CommunityMemberActivity.class, intent).setup().get();
            ListView listView = (ListView) activity.findViewById(R.id.listView);
            for (int i = 0; i < 500 && listView.getAdapter().getCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            ListAdapter adapter = listView.getAdapter();
            assertEquals(5, adapter.getCount());
            assertTrue(adapter.getItem(0) instanceof CommunityMemberCategory);
            assertEquals(3, ((User) adapter.getItem(1)).getUid());
            assertTrue(((User) adapter.getItem(1)).isOwner());
            assertEquals(8, ((User) adapter.getItem(4)).getUid());
            ApiStubServer.Recorded sent = server.requests().get(0);
            assertEquals("GET /v1/communities/members", sent.method + " " + sent.path);
            assertTrue(sent.query, sent.query.contains("gid=5"));

            EventBus.getDefault().post(new EBExitCommunity(5, 7));
            assertEquals(4, adapter.getCount());
            assertEquals(8, ((User) adapter.getItem(3)).getUid());
        } finally {
            server.stop();
            System.clearProperty("api.base.url");
        }
    }
}
