package com.zallarix.ccplayer.servicemodules.actionmenu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.kol.KOLActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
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
import java.util.Collections;

import apiserver.ApiStubServer;

/** The user menu of a community member: its first action bans the member through the API. */
@RunWith(RobolectricTestRunner.class)
public class ActionMenuJobsTest {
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

    @Test
    public void banningAMemberSendsItAndMarksHimBanned() throws Exception {
        File answer = new File(folder.getRoot(), "v1/yx-circle/banmember.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"code\":200,\"Desc\":\"done\"}".getBytes(StandardCharsets.UTF_8));
        AppContext.getInstance().setAccount(new Gson().fromJson("{\"uid\":42,\"visitor\":0}", Account.class));
        KOLActivity host = Robolectric.buildActivity(KOLActivity.class).setup().get();
        User member = new Gson().fromJson("{\"uid\":5,\"nickname\":\"Bo\"}", User.class);

        UserMenu menu = new UserMenu(host);
        menu.showUserActions(9, member);
        menu.showMenu(Collections.singletonList(new BottomPopupMenu.MenuItem(0, "ban", 0, 0)));
        menu.dialog.findViewById(R.id.extended0Rl).performClick();
        for (int i = 0; i < 200 && !member.isBan(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(member.isBan());
        String body = server.requests().stream().filter(r -> r.path.endsWith("/v1/yx-circle/banmember"))
                .findFirst().get().body;
        assertTrue(body, body.contains("communityId=9") && body.contains("uid=5") && body.contains("banFlag=1"));
    }
}
