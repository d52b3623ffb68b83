/*
 * Drives the floor screen of a community post under Robolectric against canned API responses.
 * openFloor builds the activity with post id 9 and floor id 21, reports the page template as
 * finished so the screen requests the floor, and blocks until floor 21 is the host data. Each test
 * registers the postReplyDetail body it needs before opening the floor, and destroys the
 * controller at the end. Later steps feed page events through handleJSEvent, as the web page would
 * send them. One test follows a visitor through sign-in and back to the reply keyboard.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zallarix.ccplayer.servicemodules.html5.model.JEventResult;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.util.cache.AppCache;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import testkit.TestKit;

/** A floor of a post opens with its replies. */
@RunWith(RobolectricTestRunner.class)
public class WebFloorJobsTest {
    /**
     * Canned responses are registered per API path on this rule, and the requests it received are
     * read back through requests().
     */
    @Rule
    public ApiStub api = new ApiStub();

    /** Opens floor 21 of post 9 and waits until the floor has loaded. */
    static ActivityController<WebFloorActivity> openFloor() throws Exception {
        // An empty intent adds no extras, so only tid 9 and pcid 21 are set.
        return openFloor(new Intent());
    }

    /** Opens floor 21 of post 9 with the extras given (as a tapped reply adds them) and waits until the floor has loaded. */
    static ActivityController<WebFloorActivity> openFloor(Intent extras) throws Exception {
        // The caller's extras are added first, so the tid and pcid put afterwards override any
        // extras with the same names.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebFloorActivity.class)
                .putExtras(extras).putExtra("tid", 9).putExtra("pcid", 21);
        // setup() takes the activity through creation to resumed before the page callback is
        // simulated.
        ActivityController<WebFloorActivity> screen = Robolectric.buildActivity(WebFloorActivity.class, intent).setup();
        final WebFloorActivity activity = screen.get();
        // The page template has loaded: the screen fetches the floor.
        activity.webOnPageFinished(activity.mWebView, "file:///android_asset/html5/floor.html");
        // A served list without an item of id 21 never satisfies this wait.
        ApiStub.await(() -> activity.getHostData().getId() == 21);
        return screen;
    }

    @Test
    public void aFloorOpensWithItsReplies() throws Exception {
        // The first item, id 21, is the floor itself and carries ext.floor 2; id 301 is a reply
        // beneath it.
        api.serve("v1/recommend/postReplyDetail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\",\"list\":["
                + "{\"id\":21,\"content\":\"first floor\",\"userInfo\":{\"uid\":7},\"ext\":{\"floor\":2}},"
                + "{\"id\":301,\"content\":\"a reply\",\"userInfo\":{\"uid\":8}}]},\"list\":[{\"id\":21},{\"id\":301}]}");
        ActivityController<WebFloorActivity> screen = openFloor();
        final WebFloorActivity activity = screen.get();
        try {
            assertEquals("first floor", activity.getHostData().getContent());
            // The title shows the 2 taken from ext.floor, not the id 21.
            assertEquals("2楼", ((android.widget.TextView) activity.findViewById(com.jiajiu.yxdm.R.id.id_titleBar_title_view)).getText().toString());
            // The data reaches the page as a javascript: URL loaded into the WebView, not as a
            // newly loaded page.
            assertTrue(org.robolectric.Shadows.shadowOf(activity.mWebView).getLastLoadedUrl().startsWith("javascript:"));
            ApiStubServer.Recorded sent = api.requests().get(0);
            // The floor id reaches the server as the pcId query parameter, taken from the pcid
            // extra.
            assertTrue(sent.query, sent.query.contains("pcId=21"));
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void earlierRecordsWithOneEntryAreShownAndClosingTheFloorLeavesTheScreensBehindIt() throws Exception {
        api.serve("v1/recommend/postReplyDetail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\",\"list\":["
                + "{\"id\":21,\"content\":\"first floor\",\"userInfo\":{\"uid\":7},\"ext\":{\"floor\":2}}]},\"list\":[{\"id\":21}]}");
        // A plain activity, started before the floor, plays the screen the floor was opened from;
        // it must not be finishing once the floor is destroyed.
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<WebFloorActivity> screen = openFloor();
        final WebFloorActivity activity = screen.get();
        // the page asks for the records before the first shown; the server has one more
        api.serve("v1/recommend/postReplyDetail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\",\"list\":["
                + "{\"id\":15,\"content\":\"an older reply\",\"userInfo\":{\"uid\":8}}]},\"list\":[{\"id\":15}]}");
        // The event is parsed from the JSON a page would send. beforeRecords makes the screen
        // request the records before those shown, and it receives the newly served body holding id
        // 15.
        activity.handleJSEvent(new Gson().fromJson("{\"eventName\":\"beforeRecords\"}", JEventResult.class));
        // The wait succeeds only once record 15 can be looked up, that is, once the earlier page
        // has been merged in.
        ApiStub.await(() -> activity.getFloorData(15).getId() == 15);
        assertEquals("an older reply", activity.getFloorData(15).getContent());
        // The full pause, stop, destroy sequence runs the floor's teardown, which must leave the
        // opener running.
        screen.pause().stop().destroy();
        assertFalse(post.isFinishing());
    }

    @Test
    public void aVisitorWhoRepliesToTheFloorSignsInAndTheKeyboardNamesTheFloor() throws Exception {
        api.serve("v1/recommend/postReplyDetail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\",\"list\":["
                + "{\"id\":21,\"content\":\"first floor\",\"userInfo\":{\"uid\":7},\"ext\":{\"floor\":2}},"
                + "{\"id\":301,\"content\":\"a reply\",\"userInfo\":{\"uid\":8,\"nickname\":\"Bo\"}}]},\"list\":[{\"id\":21},{\"id\":301}]}");
        // The devicecode and checkpass responses serve the sign-in that the visitor is sent to
        // later in this test.
        api.serve("v1/user/devicecode", "1,dev42");
        api.serve("v1/user/checkpass", "{\"code\":200,\"Desc\":\"\",\"msg\":" + TestKit.ANN + "}");
        // A user marked visitor 1 is signed in; the test expects the reply action to send such a
        // user to LoginControlActivity.
        TestKit.signIn("{\"uid\":3,\"visitor\":1,\"token\":\"v3\"}");
        AppCache.init();
        // The floor is opened from Bo's reply: the keyboard first answers Bo.
        ActivityController<WebFloorActivity> screen = openFloor(new Intent().putExtra("pid", 301).putExtra("inputAction", 3));
        final WebFloorActivity activity = screen.get();
        try {
            // The hint is set after the floor loads, so it is awaited before it is asserted.
            ApiStub.await(() -> "回复Bo".equals(String.valueOf(activity.chatKeyBoard.getEditText().getHint())));
            assertEquals("回复Bo", String.valueOf(activity.chatKeyBoard.getEditText().getHint()));
            // The visitor opens the floor's menu and picks reply: he is sent to sign in.
            activity.handleJSEvent(new Gson().fromJson("{\"eventName\":\"postMore\",\"data\":{\"id\":21}}", JEventResult.class));
            // extended0Rl is the reply row in the menu dialog that the postMore event opened for
            // item 21.
            ShadowDialog.getLatestDialog().findViewById(R.id.extended0Rl).performClick();
            Intent login = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginControlActivity.class.getName(), login.getComponent().getClassName());
            // The captured login intent is built into a real activity so that its form can be
            // filled in.
            final LoginControlActivity signIn = Robolectric.buildActivity(LoginControlActivity.class, login).setup().get();
            signIn.findViewById(R.id.yx_login).performClick();
            ((EditText) signIn.findViewById(R.id.et_account)).setText("13800000000");
            ((EditText) signIn.findViewById(R.id.et_pswd)).setText("secret");
            signIn.findViewById(R.id.btn_login_1).performClick();
            // The login screen finishing is the sign that checkpass succeeded.
            ApiStub.await(signIn::isFinishing);

            // Signed in, the floor page opens the keyboard for the reply, naming the floor.
            ApiStub.await(() -> !"回复Bo".equals(String.valueOf(activity.chatKeyBoard.getEditText().getHint())));
            // After sign-in the pending reply targets the floor, not reply 301, so the hint
            // carries floor number 2.
            assertEquals("评论2楼", String.valueOf(activity.chatKeyBoard.getEditText().getHint()));
        } finally {
            screen.destroy();
        }
    }
}
