/*
 * Loads points and coin records, the exchange mall, the benefits task groups and the coin
 * withdrawal screen against served responses. Each test checks adapter or list sizes and the
 * totals the screens write into the account held by AppContext. Each test signs in as uid 7 with
 * 100 coins. The withdrawal test also stores a WeChat login code in AppSettings and signs in with
 * it before picking an amount.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.ThirdPartyKeys;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import testkit.TestKit;

/** Points, coins, the exchange mall and benefits as the API serves them; a withdrawal of coins. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * The same two records serve both the points and the coin screens; mypoints 120 is expected to
     * become the account's score.
     */
    static final String TWO_RECORDS = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"mypoints\":120,\"record\":["
            + "{\"id\":1,\"reason\":\"Sign in\",\"record\":5,\"sign\":1},"
            + "{\"id\":2,\"reason\":\"Exchange\",\"record\":30,\"sign\":2}]}}";

    @Before
    public void signIn() {
        TestKit.signIn("{\"uid\":7,\"coin\":100}");
    }

    @Test
    public void pointsAndCoinsListTheirRecords() throws Exception {
        api.serve("v1/user/cointrade", TWO_RECORDS);
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        ApiStub.await(() -> score.getAdapter().getCount() == 2);
        assertEquals(2, score.getAdapter().getCount());
        // Index 0 is the points screen's request, the only one so far; it asks for tradeType=2 and
        // the coin screen later asks for tradeType=1.
        assertTrue(api.requests().get(0).query.contains("tradeType=2"));
        // The score comes from the response's mypoints field, 120.
        assertEquals(120, AppContext.getInstance().getAccount().getScores());

        MyCoinActivity coins = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        ApiStub.await(() -> coins.getAdapter().getCount() == 2);
        assertEquals(2, coins.getAdapter().getCount());
        assertTrue(api.requests().get(1).query.contains("tradeType=1"));
    }

    @Test
    public void theExchangeMallListsTheProductsAndTotals() throws Exception {
        api.serve("v1/product", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"totalCoin\":40,\"points\":300,"
                + "\"productList\":[{\"id\":1,\"title\":\"Skin\",\"price\":\"10\",\"orderKey\":\"a\"},"
                + "{\"id\":2,\"title\":\"Badge\",\"price\":\"20\",\"orderKey\":\"b\"}]}}");
        ExchangeMallActivity mall = Robolectric.buildActivity(ExchangeMallActivity.class).setup().get();
        // The mall's list model holds the two products, Skin and Badge.
        ApiStub.await(() -> mall.listModel.getData().size() == 2);
        assertEquals(2, mall.listModel.getData().size());
        // totalCoin 40 replaces the 100 coins set at sign-in, and points 300 becomes the score.
        assertEquals(40, AppContext.getInstance().getAccount().getCoin());
        assertEquals(300, AppContext.getInstance().getAccount().getScores());
    }

    @Test
    public void benefitsListTheServedTaskGroups() throws Exception {
        // Two groups, Daily with two tasks and Once with one.
        api.serve("v1/user/task", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"task\":["
                + "{\"title\":\"Daily\",\"dataList\":[{\"id\":1,\"name\":\"Sign in\",\"amount\":\"+5\",\"status\":0},"
                + "{\"id\":2,\"name\":\"Share\",\"amount\":\"+3\",\"status\":1}]},"
                + "{\"title\":\"Once\",\"dataList\":[{\"id\":3,\"name\":\"Bind phone\",\"amount\":\"+50\",\"status\":2}]}]}}");
        YXBenefitsActivity activity = Robolectric.buildActivity(YXBenefitsActivity.class).setup().get();
        YXBenefitsFragment benefits = null;
        // The benefits fragment is found by type among the activity's fragments; if there were
        // several, the loop would keep the last.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof YXBenefitsFragment) {
                benefits = (YXBenefitsFragment) f;
            }
        }
        // Copied to a local that is never reassigned so the await lambda can capture it.
        YXBenefitsFragment fragment = benefits;
        ApiStub.await(() -> fragment.adapter.getGroupCount() == 2);
        assertEquals(2, fragment.adapter.getGroupCount());
        assertEquals(2, fragment.adapter.getChildrenCount(0));
        assertEquals(1, fragment.adapter.getChildrenCount(1));
    }

    @Test
    public void aWithdrawalOfCoinsIsRequestedOnceWeChatIsBound() throws Exception {
        // The served count is 50 and the amounts are 10 and 80; id 4 is later sent back in the
        // withdrawal request.
        api.serve("v1/yx-circle/pocketmoney", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":4,\"count\":50,"
                + "\"nickname\":\"wx\",\"priceList\":[{\"price\":10,\"text\":\"10\"},{\"price\":80,\"text\":\"80\"}]}}");
        api.serve("v1/yx-circle/updatepaytrade", "{\"code\":200,\"Desc\":\"\"}");
        WithDrawCashFromDepositActivity activity = Robolectric.buildActivity(WithDrawCashFromDepositActivity.class)
                .setup().get();
        ApiStub.await(() -> activity.moneyGrid.getAdapter() != null && activity.moneyGrid.getAdapter().getCount() == 2);
        assertEquals(2, activity.moneyGrid.getAdapter().getCount());

        // WeChat hands back its login code; the screen signs in with it on resuming.
        AppSettings.putString("WXLoginCode", "code-1");
        activity.loginWithCode(ThirdPartyKeys.getWeixinAppId());
        // The WeChat nickname "wx" appears once the code sign-in has completed.
        ApiStub.await(() -> "wx".equals(activity.nickNameView.getText().toString()));

        // The 80 choice is above the served count of 50 and leaves confirm disabled; the 10 choice
        // enables it.
        activity.moneyGrid.performItemClick(null, 1, 1);
        assertFalse(activity.confirmButton.isEnabled());
        activity.moneyGrid.performItemClick(null, 0, 0);
        assertTrue(activity.confirmButton.isEnabled());
        activity.confirmButton.performClick();
        ApiStub.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The request carries id 4 from the pocketmoney response and fen=10 for the chosen amount,
        // along with number=3.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/v1/yx-circle/updatepaytrade")
                && r.body.contains("id=4") && r.body.contains("fen=10") && r.body.contains("number=3")));
    }
}
