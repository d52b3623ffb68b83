/*
 * Opens the change-withdrawal screen with and without a WithDrawInfo extra, then checks when its
 * confirm button is enabled and what a confirmed withdrawal posts. The info is built with Gson
 * from JSON, so the test uses the same field names the server's JSON would.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;
import testkit.TestKit;

/** Withdrawing a circle's change to the WeChat account the trade screen hands over. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawCashJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void anAmountWithinTheRangeIsWithdrawnAndTheScreenCloses() throws Exception {
        TestKit.signIn("{\"uid\":7}");
        api.serve("v1/yx-circle/updatepaytrade", "{\"code\":200,\"Desc\":\"\"}");
        // The range of 1 to 50, with nothing frozen, bounds the amounts the screen accepts.
        WithDrawInfo info = new Gson().fromJson(
                "{\"id\":4,\"nickname\":\"wx\",\"minRange\":1,\"maxRange\":50,\"freezingMoney\":0}", WithDrawInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithDrawCashFromMyChangeActivity.class);
        intent.putExtra("withDrawInfo", info);
        WithDrawCashFromMyChangeActivity activity = Robolectric.buildActivity(WithDrawCashFromMyChangeActivity.class, intent).setup().get();
        EditText amount = (EditText) activity.findViewById(R.id.withdrawNumberEt);
        android.view.View confirm = activity.findViewById(R.id.confirmWithdrawBtn);

        // 60 is above maxRange 50, so confirm stays off; 20 lies within 1..50 and turns it on.
        amount.setText("60");
        assertFalse(confirm.isEnabled());
        amount.setText("20");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Confirming posts the trade update, and the screen finishes once the reply arrives; the
        // wait polls isFinishing.
        ApiStub.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The form body carries the info's id 4 and the typed amount as fen=20, together with
        // number=2.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/v1/yx-circle/updatepaytrade")
                && r.body.contains("id=4") && r.body.contains("fen=20") && r.body.contains("number=2")));
    }

    @Test
    public void anAmountTypedWithoutWithdrawInfoLeavesConfirmOff() {
        // The trade screen opens this one with no info when the server's answer carries none.
        TestKit.signIn("{\"uid\":7}");
        WithDrawCashFromMyChangeActivity activity = Robolectric.buildActivity(WithDrawCashFromMyChangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithDrawCashFromMyChangeActivity.class)).setup().get();

        ((EditText) activity.findViewById(R.id.withdrawNumberEt)).setText("20");

        // Without info the button stays disabled even for 20, an amount the first test accepts.
        assertFalse(activity.findViewById(R.id.confirmWithdrawBtn).isEnabled());
    }
}
