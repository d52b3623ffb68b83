package com.zallarix.ccplayer.servicemodules.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zallarix.ccplayer.servicemodules.kol.KOLActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import testkit.TestKit;

/** A signed-in user reports a post: the chosen reason goes to the server and the thanks page opens. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void reportSendsTheChosenReasonAndShowsTheThanksPage() throws Exception {
        api.serve("v1/user/report", "{\"code\":200,\"msg\":\"\"}");
        // signed in as the app keeps a sign-in: the server's account (with its token) saved and made current
        Account.saveAccount(TestKit.signIn(TestKit.ANN));
        KOLActivity host = Robolectric.buildActivity(KOLActivity.class).setup().get();

        ReportDialog dialog = new ReportDialog(host, 3, 77, 9, 1);
        dialog.show();
        ListView reasons = (ListView) dialog.findViewById(R.id.reasonLv);
        reasons.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.confirmTv).performClick();
        ApiStub.await(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportSuccessActivity.class.getName(), next.getComponent().getClassName());
        ApiStubServer.Recorded sent = api.requests().stream()
                .filter(r -> r.path.endsWith("/v1/user/report")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("toid=77") && sent.body.contains("reason=2"));
    }
}
