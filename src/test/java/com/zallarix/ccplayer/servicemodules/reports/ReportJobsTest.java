/*
 * Walks the report flow on another user's page. After signing in and serving user 7's profile, the
 * test opens VisitUserDetailActivity through its start helper and waits for the nickname. It then
 * opens the title bar's popup menu, taps the report entry and gets a ReportDialog. Confirm stays
 * disabled until a reason row is picked. Confirming sends the report and starts
 * ReportSuccessActivity, and the recorded request must carry the target uid and the reason.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import testkit.TestKit;

/** A signed-in user reports another user from their page: confirm waits for a reason, then the reason goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void aReportIsSentOnlyWithAChosenReasonAndShowsTheThanksPage() throws Exception {
        api.serve("v2/user/getuserinfos", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"uid\":7,\"nickname\":\"Zoe\"}}");
        api.serve("v1/user/report", "{\"code\":200,\"msg\":\"\"}");
        // signed in as the app keeps a sign-in: the server's account (with its token) saved and made current
        Account.saveAccount(TestKit.signIn(TestKit.ANN));
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        VisitUserDetailActivity.start(app, 7);
        VisitUserDetailActivity page = Robolectric.buildActivity(VisitUserDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The profile loads asynchronously; the page counts as ready once some TextView shows the
        // served nickname.
        ApiStub.await(() -> TestKit.withText(page.getWindow().getDecorView(), TextView.class, "Zoe") != null);

        // the page's title bar more icon (a tab's hidden title bar has the same id), then the menu's report entry
        TestKit.find(page.getWindow().getDecorView(), View.class,
                v -> v.getId() == R.id.id_titleBar_right_iv1 && v.isShown()).performClick();
        // The more icon opens a popup window, and the latest one Robolectric recorded is that
        // menu.
        View menu = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        TestKit.withText(menu, TextView.class, page.getString(R.string.report)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReportDialog && dialog.isShowing());

        View confirm = dialog.findViewById(R.id.confirmTv);
        // With no reason picked, confirm must be disabled so nothing can be sent.
        assertFalse(confirm.isEnabled());
        ListView reasons = (ListView) dialog.findViewById(R.id.reasonLv);
        // Picks the row at position 1 with id 1; the request checked below must then carry
        // reason=2.
        reasons.performItemClick(null, 1, 1);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The success page starts only after the server replies, so the test waits for a started
        // activity before taking it.
        ApiStub.await(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportSuccessActivity.class.getName(), next.getComponent().getClassName());
        ApiStubServer.Recorded sent = api.requests().stream()
                .filter(r -> r.path.endsWith("/v1/user/report")).findFirst().get();
        // The sent body doubles as the failure message, so a failing run prints what was actually
        // posted.
        assertTrue(sent.body, sent.body.contains("touid=7") && sent.body.contains("reason=2"));
    }
}
