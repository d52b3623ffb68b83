/*
 * Drives PendantActivity against ApiStub replies and checks which pendant id the account in
 * AppContext ends up wearing. Each test starts from open(), which signs in, serves the shop list
 * and the user-info update reply, builds the activity and waits for the grid to hold the one
 * served group. In the served group, Cat (id 5) has exchangeState 1 and Dog (id 6) has 0. The
 * recorded requests are checked by index: right after open() only the shop load is recorded, as
 * the count of 1 in the second test shows.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.ExpandableGridView;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStub;
import testkit.TestKit;

/** Avatar pendants: the shop's pendants are listed by group, and the chosen one (from the shop or my own) is worn. */
@RunWith(RobolectricTestRunner.class)
public class PendantJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /** Opens the pendant screen signed in, with two pendants served: Cat (owned) and Dog (not yet bought). */
    PendantActivity open() throws Exception {
        // Signs in before the activity is built, since the wear flow reads and updates the account
        // held by AppContext.
        TestKit.signIn(TestKit.ANN);
        api.serve("v1/product", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"totalCoin\":10,\"points\":20,\"pendantList\":["
                + "{\"name\":\"Cute\",\"pendants\":[{\"id\":5,\"title\":\"Cat\",\"imageurl\":\"\",\"exchangeState\":1},"
                + "{\"id\":6,\"title\":\"Dog\",\"imageurl\":\"\",\"exchangeState\":0}]}]}}");
        // The update reply is served up front so that a wear request made by any of the tests gets
        // a success answer.
        api.serve("v1/user/modifyuserinfo", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        PendantActivity activity = Robolectric.buildActivity(PendantActivity.class).setup().get();
        final ExpandableGridView grid = (ExpandableGridView) activity.findViewById(R.id.expandableGv);
        // The shop load is asynchronous, so waiting for one group keeps the tests from reading an
        // empty adapter.
        ApiStub.await(() -> grid.getInnerAdapter().getGroupCount() == 1);
        return activity;
    }

    @Test
    public void pendantsAreListedAndTheChosenOneIsWorn() throws Exception {
        PendantActivity activity = open();
        ExpandableGridView grid = (ExpandableGridView) activity.findViewById(R.id.expandableGv);

        ExpandableListAdapter shop = grid.getInnerAdapter();
        assertEquals(2, shop.getChildrenCount(0));
        assertEquals("Cat", ((TextView) shop.getChildView(0, 0, false, null, grid).findViewById(R.id.nameTv))
                .getText().toString());

        // A new child view for group 0, child 0 (Cat) is built and clicked to select it before
        // setNowTv asks to wear it.
        shop.getChildView(0, 0, false, null, grid).performClick();
        activity.findViewById(R.id.setNowTv).performClick();
        // Waits until the account's pendant id reaches 5, the Cat id from the served list.
        ApiStub.await(() -> AppContext.getInstance().getAccount().getPendantId() == 5);

        assertEquals(5, AppContext.getInstance().getAccount().getPendantId());
        // Index 1 is the first request after the shop load at index 0.
        assertEquals("/v1/user/modifyuserinfo", api.requests().get(1).path);
        assertTrue(api.requests().get(1).body.contains("pendant=5"));
    }

    @Test
    public void aPendantNotYetBoughtAsksToExchangeAndIsNotWorn() throws Exception {
        PendantActivity activity = open();
        ExpandableGridView grid = (ExpandableGridView) activity.findViewById(R.id.expandableGv);
        // Child 1 is Dog, served with exchangeState 0, so asking to wear it must lead to the
        // exchange prompt instead of a wear request.
        grid.getInnerAdapter().getChildView(0, 1, false, null, grid).performClick();
        activity.findViewById(R.id.setNowTv).performClick();
        ApiStub.await(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestKit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, AppInfoUtil.getString2(R.string.exchange_confirm_hint)) != null);
        // Only the shop load was sent and the pendant id stays 0, which shows that no wear request
        // went out.
        assertEquals(1, api.requests().size());
        assertEquals(0, AppContext.getInstance().getAccount().getPendantId());
    }

    @Test
    public void oneOfMyOwnPendantsIsChosenFromTheAvatarAndWorn() throws Exception {
        PendantActivity activity = open();
        // Served only after open(), because in this test it is the avatar tap that asks for the
        // user's own pendants.
        api.serve("story/role/avatar", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"myPendants\":{\"userPendantId\":0,"
                + "\"pendantList\":[{\"id\":5,\"title\":\"Cat\",\"imageurl\":\"\"}]}}}");
        ((AvatarPendantView) activity.findViewById(R.id.headIv)).getHeaderView().performClick();
        ApiStub.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView mine = (GridView) dialog.findViewById(R.id.grid_view);
        // Clicks the first of the user's own pendants, Cat (id 5), before tv_change confirms the
        // change.
        mine.getAdapter().getView(0, null, mine).performClick();
        dialog.findViewById(R.id.tv_change).performClick();
        ApiStub.await(() -> AppContext.getInstance().getAccount().getPendantId() == 5);

        assertEquals(5, AppContext.getInstance().getAccount().getPendantId());
        // anyMatch is used because the avatar load is recorded as well, so the position of the
        // wear request is not fixed.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/v1/user/modifyuserinfo") && r.body.contains("pendant=5")));
    }
}
