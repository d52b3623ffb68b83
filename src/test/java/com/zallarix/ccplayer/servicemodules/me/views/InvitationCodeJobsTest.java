/*
 * Drives InvitationCodeActivity for a user signed in by signIn before each test, with invitecode
 * answers served per test. The first test follows the code from fetch to display, through copy and
 * refresh, into AppSettings on stop, and back onto a new screen that makes no further request. The
 * second serves no answer and expects the failure toast.
 */
package com.zallarix.ccplayer.servicemodules.me.views;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.zallarix.ccplayer.cache.AppSettings;
import com.jiajiu.yxdm.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import testkit.TestKit;

/** The invitation code: fetched from the API when none is stored, copied (and refreshed), kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Before
    public void signIn() {
        TestKit.signIn(TestKit.ANN);
    }

    @Test
    public void theCodeIsFetchedShownAndKept() throws Exception {
        api.serve("v1/parttime/user/invitecode", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"code\":\"INV-42\"}}");
        // The controller is kept so the same activity can later be paused and stopped.
        ActivityController<InvitationCodeActivity> controller = Robolectric.buildActivity(InvitationCodeActivity.class).setup();
        final TextView code = (TextView) controller.get().findViewById(R.id.invite_code_tv);
        ApiStub.await(() -> "INV-42".equals(code.getText().toString()));
        assertEquals("INV-42", code.getText().toString());

        // Copying puts the code on the clipboard and quietly asks for a fresh one.
        api.serve("v1/parttime/user/invitecode", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"code\":\"INV-43\"}}");
        // The click copies the code on screen first, so the clipboard holds INV-42 while the label
        // moves on to INV-43 from the new answer.
        controller.get().findViewById(R.id.copy_invite_code_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ApiStub.await(() -> "INV-43".equals(code.getText().toString()));
        assertEquals("INV-43", code.getText().toString());

        // The latest code is expected in AppSettings once the activity has stopped.
        controller.pause().stop();
        assertEquals("INV-43", AppSettings.getLatestInviteCode());
        // A stored code is shown at once, without asking the API again.
        int asked = api.requests().size();
        InvitationCodeActivity again = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        assertEquals("INV-43", ((TextView) again.findViewById(R.id.invite_code_tv)).getText().toString());
        assertEquals(asked, api.requests().size());
    }

    @Test
    public void aFailedFetchSaysSo() throws Exception {
        Robolectric.buildActivity(InvitationCodeActivity.class).setup();
        // With no answer served, the fetch fails; the test waits for any toast and then checks its
        // text.
        ApiStub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取新的邀请码失败", ShadowToast.getTextOfLatestToast());
    }
}
