/*
 * Drives the gift screens in Robolectric against canned JSON answers that the ApiStub rule
 * registers per endpoint path, then checks what the screens show and which requests they sent.
 * Each test registers its answers with serve before it builds an activity, and waits on a visible
 * result with ApiStub.await before asserting, because loading happens asynchronously. Recorded
 * requests are read by position, so index 0 is the first call a screen made and later indices
 * follow the taps. The detail tests sign in and call AppCache.init first, then build the detail
 * activity from the Intent that its launch helper or a list tap starts.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.me.fragments.GiftCenterFragment;
import com.zallarix.util.cache.AppCache;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import testkit.TestKit;

/** The gift center: a gift's details and its code, my gifts, and gift search by name, each fed by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterJobsTest {
    /**
     * JUnit creates a new test-class instance for each test method, so each test gets its own rule
     * instance.
     */
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * A shared two-entry list answer whose total and count of 2 match the data array: the first
     * gift has remainder 5 and code AB-12, the second remainder 0 and code CD-34, so tests can
     * check both row order and field mapping.
     */
    static final String TWO_GIFTS = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"total\":2,\"count\":2,\"data\":["
            + "{\"lbId\":11,\"lbName\":\"Gold pack\",\"gName\":\"Game A\",\"remainder\":5,\"getCode\":\"AB-12\"},"
            + "{\"lbId\":12,\"lbName\":\"Silver pack\",\"gName\":\"Game B\",\"remainder\":0,\"getCode\":\"CD-34\"}]}}";

    @Test
    public void myGiftsAreListedWithTheirCodes() throws Exception {
        // Served before the activity is built, so the load that starts during setup finds an
        // answer.
        api.serve("v1/libao/list", TWO_GIFTS);
        // The 1 passed to createIntent is the gift type, which the last assertion expects to reach
        // the request query as giftType=1.
        final MyGameGiftActivity activity = Robolectric.buildActivity(MyGameGiftActivity.class,
                MyGameGiftActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        // The list fills asynchronously, so the count is polled rather than read straight after
        // setup.
        ApiStub.await(() -> activity.adapter.getCount() == 2);

        assertEquals(2, activity.adapter.getCount());
        // getGiftCode is expected to return the JSON getCode field of the first entry.
        assertEquals("AB-12", activity.adapter.getGift(0).getGiftCode());
        // Index 0 is the list load, the first request the screen sent.
        assertTrue(api.requests().get(0).query.contains("giftType=1"));
    }

    @Test
    public void searchFindsGiftsByNameAndAnEmptyAnswerShowsNothing() throws Exception {
        api.serve("v1/libao/list", TWO_GIFTS);
        final SearchGiftActivity activity = Robolectric.buildActivity(SearchGiftActivity.class).setup().get();
        // The keyword has surrounding spaces, and the query check below expects keyword=pack, so
        // the activity must trim it before sending.
        activity.onKeywordChanged(" pack ");
        // The request goes out only when searchTask executes; changing the keyword alone is not
        // relied on here.
        activity.searchTask.execute();
        ApiStub.await(() -> activity.adapter.getCount() == 2);

        assertEquals("Gold pack", activity.adapter.getGift(0).getName());
        assertTrue(api.requests().get(0).query.contains("keyword=pack"));

        // Serving the same path again gives the second search an empty data array, so the adapter
        // must fall to zero rows instead of keeping the previous two.
        api.serve("v1/libao/list", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"total\":0,\"count\":0,\"data\":[]}}");
        activity.onKeywordChanged("nothing");
        activity.searchTask.execute();
        ApiStub.await(() -> activity.adapter.getCount() == 0);
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void clearingTheKeywordDropsTheResultsAndSendsNothing() throws Exception {
        final SearchGiftActivity activity = Robolectric.buildActivity(SearchGiftActivity.class).setup().get();
        // An empty keyword followed by resetSearch must leave the adapter empty and send no
        // request at all.
        activity.onKeywordChanged("");
        activity.searchTask.execute();
        activity.resetSearch();
        // Idling the main looper flushes posted work, so any late result would reach the adapter
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.adapter.getCount());
        assertTrue(api.requests().isEmpty());
    }

    @Test
    public void aGiftsDetailsAreShownAndItsCodeIsFetched() throws Exception {
        TestKit.signIn(TestKit.ANN);
        AppCache.init();
        // hasLbCode 0 with an empty getCode means the screen opens without a code and the button
        // asks for one; lbOverdue 1 is the claimable state, in contrast to the 2 used in the
        // overdue test.
        api.serve("v1/libao/detail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"lbId\":11,\"lbName\":\"Gold pack\","
                + "\"lbContent\":\"100 gold\",\"lbOverdue\":1,\"remainder\":5,\"hasLbCode\":0,\"getCode\":\"\"}}");
        api.serve("v1/libao/getcode", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"code\":\"GOLD-1\"}}");
        // A plain host activity records the Intent that launch starts, so the detail screen is
        // built from the same Intent the app code creates.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        GameGiftDetailsActivity.launch(app, 11);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GameGiftDetailsActivity activity = Robolectric.buildActivity(GameGiftDetailsActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.gift_name);
        // Once the name shows, the detail answer has been applied.
        ApiStub.await(() -> "Gold pack".equals(name.getText().toString()));

        assertEquals("100 gold", ((TextView) activity.findViewById(R.id.gift_content)).getText().toString());
        // The id 11 given to launch travels through the Intent into the detail request's query.
        assertTrue(api.requests().get(0).query.contains("giftId=11"));

        final TextView code = (TextView) activity.findViewById(R.id.gift_code_text_view);
        // The first tap, with no code yet, sends getcode, and the gift id is expected in the
        // request body rather than in the query as for the detail call.
        activity.findViewById(R.id.bottom_btn).performClick();
        ApiStub.await(() -> "GOLD-1".equals(code.getText().toString()));
        assertEquals("GOLD-1", code.getText().toString());
        assertEquals("/v1/libao/getcode", api.requests().get(1).path);
        assertTrue(api.requests().get(1).body.contains("giftId=11"));

        // With a code in hand the button copies it instead of asking again.
        activity.findViewById(R.id.bottom_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GOLD-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The second tap copies GOLD-1, and a count of exactly 2 shows that it sent no third
        // request.
        assertEquals(2, api.requests().size());
    }

    @Test
    public void aRefusedGiftCodeSaysWhy() throws Exception {
        TestKit.signIn(TestKit.ANN);
        AppCache.init();
        api.serve("v1/libao/detail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"lbId\":11,\"lbName\":\"Gold pack\","
                + "\"lbOverdue\":1,\"remainder\":5,\"hasLbCode\":0,\"getCode\":\"\"}}");
        // A plain-text body with no JSON envelope, which the toast is expected to show verbatim.
        api.serve("v1/libao/getcode", "No codes left");
        api.serve("v1/libao/list", TWO_GIFTS);
        // the gift center lists the gifts; a tap on the first opens its details
        GiftCenterActivity center = Robolectric.buildActivity(GiftCenterActivity.class).setup().get();
        GiftCenterFragment list = TestKit.fragment(center, GiftCenterFragment.class);
        ListView rows = list.getListView();
        ApiStub.await(() -> TestKit.rows(rows).getCount() == 2);
        // Header views come before data rows in a ListView, so the first gift's position equals
        // the header count, for example 1 with one header.
        int first = rows.getHeaderViewsCount();
        // performItemClick is given the row view that the list's adapter builds at that position,
        // as a real tap would pass.
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
        Intent details = shadowOf(center).getNextStartedActivity();
        assertEquals(GameGiftDetailsActivity.class.getName(), details.getComponent().getClassName());
        GameGiftDetailsActivity activity = Robolectric.buildActivity(GameGiftDetailsActivity.class, details).setup().get();
        ApiStub.await(() -> "Gold pack".equals(((TextView) activity.findViewById(R.id.gift_name)).getText().toString()));
        activity.findViewById(R.id.bottom_btn).performClick();
        // The refusal arrives asynchronously, so the toast is awaited.
        ApiStub.await(() -> "No codes left".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No codes left", ShadowToast.getTextOfLatestToast());

        // a refusal in the API's own form: the toast shows the server's answer
        String refused = "{\"code\":201,\"Desc\":\"No codes left\"}";
        api.serve("v1/libao/getcode", refused);
        activity.findViewById(R.id.bottom_btn).performClick();
        // Even a JSON answer with code 201 is shown as the whole raw string, not just its Desc
        // field.
        ApiStub.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOverdueGiftCannotBeClaimed() throws Exception {
        TestKit.signIn(TestKit.ANN);
        AppCache.init();
        // lbOverdue 2 marks the gift overdue, and remainder 5 shows that stock alone does not make
        // it claimable.
        api.serve("v1/libao/detail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"lbId\":12,\"lbName\":\"Old pack\","
                + "\"lbOverdue\":2,\"remainder\":5,\"hasLbCode\":0,\"getCode\":\"\"}}");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        GameGiftDetailsActivity.launch(app, 12);
        GameGiftDetailsActivity activity = Robolectric.buildActivity(GameGiftDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final TextView button = (TextView) activity.findViewById(R.id.bottom_btn);
        // The button label changes to the overdue text only after the detail answer is applied, so
        // the test waits on it.
        ApiStub.await(() -> "已过期".equals(button.getText().toString()));

        assertEquals("已过期", button.getText().toString());
        assertFalse(button.isEnabled());
        button.performClick();
        // The disabled button ignores the click, so the detail load stays the only recorded
        // request.
        assertEquals(1, api.requests().size());
    }
}
