package com.zallarix.ccplayer.servicemodules.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.kol.KOLActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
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

/** A signed-in user reports a post: the chosen reason goes to the server and the thanks page opens. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportSendsTheChosenReasonAndShowsTheThanksPage() throws Exception {
        File answer = new File(folder.getRoot(), "v1/user/report.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"code\":200,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8));
        // signed in as the app keeps a sign-in: the server's account (with its token) saved and made current
        Account account = new Gson().fromJson("{\"uid\":42,\"token\":\"t42\",\"visitor\":0,\"nickname\":\"Ann\"}", Account.class);
        Account.saveAccount(account);
        AppContext.getInstance().setAccount(account);
        KOLActivity host = Robolectric.buildActivity(KOLActivity.class).setup().get();

        ReportDialog dialog = new ReportDialog(host, 3, 77, 9, 1);
        dialog.show();
        ListView reasons = (ListView) dialog.findViewById(R.id.reasonLv);
        reasons.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.confirmTv).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportSuccessActivity.class.getName(), next.getComponent().getClassName());
        ApiStubServer.Recorded sent = server.requests().stream()
                .filter(r -> r.path.endsWith("/v1/user/report")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("toid=77") && sent.body.contains("reason=2"));
    }
}
