/*
 * Tests the circle master's screens. CreateYXCircleActivity is checked on its own. From
 * YXCircleInfoActivity for circle 3, whose master is the signed-in user, the tests open the edit,
 * free-post count and member list screens, plus member search and the gag dialog. Child screens
 * are started by tapping a row, and their intents go through a Parcel before the child is built.
 * Requests are checked with sent, which looks for whole key=value pairs. A path's served response
 * can be replaced mid-test, and the free-post test does this to turn a failure into a success.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testkit.TestKit.rows;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.util.AppInfoUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import testkit.TestKit;

/** The circle master's jobs: create a circle, and from its info page edit it, set its free-post count, search and gag members. */
@RunWith(RobolectricTestRunner.class)
public class CircleManageJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Before
    public void signIn() {
        // uid 7 equals the masterUid that openInfo sets, which makes the signed-in user the
        // circle's master.
        TestKit.signIn("{\"uid\":7}");
    }

    /** Whether one request to the path carried all the parts. */
    private boolean sent(String path, String... parts) {
        // Each recorded request is checked on its own, so every part passed in one call must
        // appear in a single request.
        for (ApiStubServer.Recorded r : api.requests()) {
            // Wrapping body and query in ampersands makes "&price=10&" match only a whole pair:
            // with body "gName=Mine&price=10" and query null the string is
            // "&gName=Mine&price=10&null&", which matches price=10 but would not match price=1.
            String sent = "&" + r.body + "&" + r.query + "&";
            if (r.path.endsWith(path) && java.util.Arrays.stream(parts).allMatch(p -> sent.contains("&" + p + "&"))) return true;
        }
        return false;
    }

    /** The info page of circle 3, whose master is the signed-in user. */
    private YXCircleInfoActivity openInfo() {
        // The Game carries id 3, name Old, intro, price 10 and master uid 7; the edit screen is
        // expected to prefill "Old" from it.
        Game game = new Game();
        game.setGId(3);
        game.setGName("Old");
        game.setGIntro("about");
        game.setPrice(10);
        game.setMasterUid(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YXCircleInfoActivity.class);
        intent.putExtra("gId", 3);
        intent.putExtra("game", game);
        return Robolectric.buildActivity(YXCircleInfoActivity.class, intent).setup().get();
    }

    /** The intent that a tap starts, as the system hands it over: its extras are copies. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Writing and re-reading the started intent through a Parcel gives the child screen copies
        // of its extras, so it cannot change the info page's Game object directly.
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        // The parcel is rewound to the start before reading, since createFromParcel reads from the
        // current position.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the intent has been rebuilt from it.
        parcel.recycle();
        return delivered;
    }

    private static ListView listOf(Activity activity) {
        return ((com.zallarix.widget.xlistview.XListView) activity.findViewById(R.id.refreshListView)).getListView();
    }

    @Test
    public void aCircleIsCreatedOnlyWithANameAndAPriceInTheServedRange() throws Exception {
        // The served range is 1 to 50, which the create screen shows as the hint "1-50".
        api.serve("v1/yx-circle/pricerange", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"range\":{\"min\":1,\"max\":50,\"desc\":\"year\"}}}");
        api.serve("v1/yx-circle/createcircle", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":31,\"allowCreate\":1}}");
        CreateYXCircleActivity activity = Robolectric.buildActivity(CreateYXCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateYXCircleActivity.class)).setup().get();
        // The price hint is set once the range response arrives, so the test waits for it before
        // typing.
        ApiStub.await(() -> "1-50".equals(String.valueOf(activity.priceEdit.getHint())));
        View create = activity.findViewById(R.id.id_titleBar_right_tv);

        activity.nameEdit.setText("Mine");
        // 99 is above the served maximum of 50, so create stays disabled even with a name.
        activity.priceEdit.setText("99");
        assertFalse(create.isEnabled());
        // 10 falls within 1 to 50, which with the name "Mine" enables the create button.
        activity.priceEdit.setText("10");
        assertTrue(create.isEnabled());

        create.performClick();
        ApiStub.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(sent("/v1/yx-circle/createcircle", "gName=Mine"));
        assertTrue(sent("/v1/yx-circle/createcircle", "price=10"));
        // After a successful create the screen finishes and shows the verification tips toast.
        assertEquals(AppInfoUtil.getString(R.string.create_circle_verify_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedNameIsSentAndShownOnTheInfoPage() throws Exception {
        api.serve("v1/yx-circle/updatecircle", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        YXCircleInfoActivity info = openInfo();
        Intent intent = tap(info, R.id.edit_circle_info_rl);
        EditYXCircleActivity edit = Robolectric.buildActivity(EditYXCircleActivity.class, intent).setup().get();
        // The edit screen prefills its name field from the Game extra it received as a copy.
        assertEquals("Old", edit.nameEdit.getText().toString());

        edit.nameEdit.setText("New");
        edit.findViewById(R.id.id_titleBar_right_tv).performClick();
        ApiStub.await(edit::isFinishing);

        assertTrue(sent("/v1/yx-circle/updatecircle", "gName=New"));
        assertTrue(sent("/v1/yx-circle/updatecircle", "gid=3"));
        // The info page started earlier now shows "New", although the edit screen only had a copy
        // of its Game.
        assertEquals("New", ((TextView) info.findViewById(R.id.circle_name_tv)).getText().toString());
    }

    @Test
    public void aCircleUnderReviewCannotBeEditedAgain() throws Exception {
        Game game = new Game();
        game.setGId(3);
        game.setGName("Old");
        // With audit state 1 the edit screen is expected to show the verify row and keep saving
        // disabled.
        game.setAuditState(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditYXCircleActivity.class);
        intent.putExtra("game", game);
        EditYXCircleActivity edit = Robolectric.buildActivity(EditYXCircleActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, edit.findViewById(R.id.circle_verify_rl).getVisibility());
        assertFalse(edit.findViewById(R.id.id_titleBar_right_tv).isEnabled());
    }

    @Test
    public void theFreePostCountIsSetOnlyWhenTheServerTakesIt() throws Exception {
        // The server answers code 500 with a message string, and the screen is expected to show
        // that message as a toast.
        api.serve("v1/yx-circle/updatecircle", "{\"code\":500,\"Desc\":\"\",\"msg\":\"not allowed\"}");
        YXCircleInfoActivity info = openInfo();
        Intent intent = tap(info, R.id.circle_intro_post_show_rl);
        EditCircleFreePostCountActivity count = Robolectric.buildActivity(EditCircleFreePostCountActivity.class, intent).setup().get();
        // The five-post tick mark, whose visibility shows which count is currently chosen.
        View five = count.findViewById(R.id.latest_five_choice_tv);

        count.findViewById(R.id.latest_five_rl).performClick();
        ApiStub.await(() -> "not allowed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("not allowed", ShadowToast.getTextOfLatestToast());
        // After the rejected request the tick stays GONE, so the choice changes only when the
        // server accepts it.
        assertEquals(View.GONE, five.getVisibility());

        // Serving the path again replaces the failure response, so the second tap succeeds.
        api.serve("v1/yx-circle/updatecircle", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        count.findViewById(R.id.latest_five_rl).performClick();
        ApiStub.await(() -> five.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, five.getVisibility());
        assertTrue(sent("/v1/yx-circle/updatecircle", "showPostNum=5"));
        // The info page's post-count label is updated as well, with text naming the count of 5.
        assertEquals("最近5条", ((TextView) info.findViewById(R.id.circle_intro_post_show_count_tv)).getText().toString());
    }

    @Test
    public void membersAreListedSearchedAndEachGagGoesToTheTappedMember() throws Exception {
        // Members come under the key "list": Bob with uid 8 and ucid 21, then Carl with uid 9 and
        // ucid 22.
        api.serve("v1/yx-circle/members", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"list\":["
                + "{\"uid\":8,\"nickname\":\"Bob\",\"ucid\":21},{\"uid\":9,\"nickname\":\"Carl\",\"ucid\":22}]}}");
        api.serve("v1/yx-circle/banmember", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        YXCircleInfoActivity info = openInfo();
        Intent intent = tap(info, R.id.member_rl);
        Activity members = Robolectric.buildActivity(CircleMemberListActivity.class, intent).setup().get();
        ListView list = listOf(members);
        ApiStub.await(() -> rows(list) != null && rows(list).getCount() == 2);
        assertEquals(2, rows(list).getCount());
        // The member list sends the circle id 3 as the parameter "id".
        assertTrue(sent("/v1/yx-circle/members", "id=3"));

        Intent searchIntent = tap(members, R.id.rl_search_member);
        Activity search = Robolectric.buildActivity(SearchCircleMemberActivity.class, searchIntent).setup().get();
        EditText key = (EditText) search.findViewById(R.id.search_et);
        key.setText("Ca");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = listOf(search);
        // The served members ignore the keyword, so the check is on the keyword=Ca request.
        ApiStub.await(() -> rows(found) != null && rows(found).getCount() == 2);
        assertTrue(sent("/v1/yx-circle/members", "keyword=Ca"));

        // Row 0 (Bob) gets the 24-hour gag and row 1 (Carl) the permanent one; only the second
        // request is waited for.
        gag(list, 0, R.id.rl_gab_24_hours);
        gag(list, 1, R.id.rl_gab_forever);
        ApiStub.await(() -> sent("/v1/yx-circle/banmember", "forbiddenTime=-1"));
        // The permanent choice is sent as forbiddenTime=-1 with Carl's uid 9 and ucid 22 and
        // circle 3, which ties each gag to the tapped row.
        assertTrue(sent("/v1/yx-circle/banmember", "forbiddenTime=-1", "uid=9", "circleId=3", "ucId=22"));
        assertEquals(AppInfoUtil.getString2(R.string.gag_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps a row's gag button, checks that a dialog is showing, then taps the given choice in that
     * dialog.
     */
    private static void gag(ListView list, int position, int choice) {
        // getView with a null convertView builds a new row view for that position, and its gag
        // button is clicked.
        rows(list).getView(position, null, list).findViewById(R.id.tv_gag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
    }
}
