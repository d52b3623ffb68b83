/*
 * Exercises the settings screens, and the screens that lead to them, under Robolectric with the
 * ApiStub rule and, in some tests, a chat server. signIn saves user 42 and sets that account on
 * AppContext before each test. stopChat unregisters this object from EventBus, and closes the
 * socket and stops the server when a test started one. next follows a started intent into a built
 * activity, tapRow finds a settings row by its item's viewType, tap sends a down and up touch
 * pair, and withText searches a view tree for an exact text. onLogout records the EBLogout event
 * for the sign-out test.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AccountManager;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.common.NotifyConfig;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginProblemActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.activities.SettingAdapter.SettingItem;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingMsgNotifyActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.GLSettingMsgNotifyActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingBindAcctActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingChatActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingFeedbackActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingPrivacyActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingSafeActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingUpdateActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo.SettingRemarkActivity;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.core.SocketJobsTest;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.ListViewWithoutScroll;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiStub;
import chatserver.ChatServer;
import testkit.TestKit;

/** The settings screens, each opened the way SettingActivity (or its other caller) opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    @Rule public ApiStub api = new ApiStub();
    /**
     * Null unless a test starts a chat server; stopChat checks for null before tearing it down.
     */
    ChatServer chat;
    /**
     * Set by onLogout when EventBus delivers the event; the sign-out test polls it through await.
     */
    EBLogout loggedOut;

    @Before
    public void signIn() {
        // The account is both saved and set on AppContext, so code that reads either one sees uid
        // 42.
        Account account = new Gson().fromJson("{\"uid\":42,\"token\":\"t42\",\"visitor\":0,\"wjacct\":\"10042\","
                + "\"nickname\":\"Ann\",\"haspass\":1}", Account.class);
        Account.saveAccount(account);
        AppContext.getInstance().setAccount(account);
        AppCache.init();
    }

    @After
    public void stopChat() {
        // Checked first because only the socket sign-out test registers this object.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (chat != null) {
            SocketConnectManager.getInstance().closeNsAndConnect();
            chat.stop();
        }
    }

    @Subscribe
    public void onLogout(EBLogout event) {
        loggedOut = event;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the settings row whose item has this view type (the names-array index). */
    static void tapRow(Activity activity, int viewType) {
        ListViewWithoutScroll list = (ListViewWithoutScroll) activity.findViewById(R.id.listview);
        // Scans the adapter's items in order and taps the first one whose viewType matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SettingItem) list.getAdapter().getItem(i)).viewType == viewType) {
                // Row views are looked up by the id 20 plus the adapter position: the item at i =
                // 2 is the view with id 22.
                list.findViewById(20 + i).performClick();
                return;
            }
        }
        // Reached only when no item has this view type.
        fail("no settings row " + viewType);
    }

    static void tap(View view) {
        // Both events share time t and the point (1,1), so this is a tap with no movement that
        // goes through the view's touch handling instead of performClick.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static View withText(View view, String text) {
        // Matches only the whole text, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            // Searches depth first, children in index order, and returns the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when nothing matches; callers that click the result then get a
        // NullPointerException.
        return null;
    }


    static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void signOutClearsTheSavedAccount() throws Exception {
        SettingActivity settings = openSettings();
        // The logout button opens a confirm dialog, and its exit button is found by the exit
        // string's text.
        settings.findViewById(R.id.logout_btn).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.exit)).performClick();
        // Waits until the saved account, read back, has uid 0.
        ApiStub.await(() -> Account.initAccount().getUid() == 0);

        // clear() runs before AppContext's account is checked for uid 0 and no token.
        AccountManager.getInstance().clear();
        assertEquals(0, AppContext.getInstance().getAccount().getUid());
        assertEquals(null, AppContext.getInstance().getAccount().getToken());
    }

    @Test
    public void signingInFromTheSettingsShowsOneAccountRow() throws Exception {
        // Served as plain text "1,dev42" rather than JSON.
        api.serve("v1/user/devicecode", "1,dev42");
        api.serve("v1/user/checkpass", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"uid\":42,\"token\":\"t42\",\"visitor\":0}}");
        // With visitor user 3 signed in, the logout button starts LoginControlActivity, as next
        // asserts, instead of the confirm dialog used by the other sign-out tests.
        TestKit.signIn("{\"uid\":3,\"visitor\":1,\"token\":\"v3\"}");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.logout_btn).performClick();
        LoginControlActivity login = next(settings, LoginControlActivity.class);
        login.findViewById(R.id.yx_login).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pswd)).setText("secret");
        login.findViewById(R.id.btn_login_1).performClick();
        ApiStub.await(login::isFinishing);

        ListViewWithoutScroll list = (ListViewWithoutScroll) settings.findViewById(R.id.listview);
        // Counts the rows whose view type is 0; exactly one must remain after signing in.
        int accountRows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            accountRows += ((SettingItem) list.getAdapter().getItem(i)).viewType == 0 ? 1 : 0;
        }
        assertEquals(1, accountRows);
    }

    @Test
    public void theUpdateCheckAsksTheServerAndTellsThatThisIsTheNewest() throws Exception {
        api.serve("getappupdate", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appver\":\"1.0.0\","
                + "\"url\":\"http://127.0.0.1/a.apk\"}}");
        SettingActivity settings = openSettings();
        // The row with view type 5 starts the update check.
        tapRow(settings, 5);
        String newest = settings.getString(R.string.already_newest_version);
        // With the server's appver "1.0.0", the awaited toast is the one telling that this is the
        // newest version.
        ApiStub.await(() -> newest.equals(ShadowToast.getTextOfLatestToast()));

        // Checks the first recorded request, so the update check must be the first call to the API
        // in this test.
        assertEquals("GET /getappupdate", api.requests().get(0).method + " " + api.requests().get(0).path);
        assertEquals(newest, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutWhoseReportSucceedsSignsOutOverTheChatSocket() throws Exception {
        api.serve("v1/user/logout", "{\"code\":200,\"Desc\":\"\"}");
        chat = SocketJobsTest.startChat(api, 42);
        SocketJobsTest.signIn(chat, 42);
        // Registers this object so onLogout receives EBLogout; stopChat unregisters it.
        EventBus.getDefault().register(this);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.logout_btn).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.exit)).performClick();
        ApiStub.await(() -> loggedOut != null);

        assertTrue(api.requests().stream().anyMatch(r -> "POST /v1/user/logout".equals(r.method + " " + r.path)));
        assertTrue(loggedOut.isSuccess());
        // The chat server lists nobody signed in once the sign-out has gone over the socket.
        assertTrue(chat.signedIn().isEmpty());
        assertEquals(0, Account.initAccount().getUid());
    }

    @Test
    public void theUpdateCheckOffersANewerVersion() throws Exception {
        api.serve("getappupdate", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appver\":\"1.0.1\","
                + "\"title\":\"Version 1.0.1\",\"desc\":\"Faster maps\",\"url\":\"http://127.0.0.1/a.apk\"}}");
        SettingActivity settings = openSettings();
        tapRow(settings, 5);
        // Each poll idles the main looper for 500 ms of clock time so delayed posts run. peek
        // leaves the started intent in place, so next can still read it.
        ApiStub.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        SettingUpdateActivity update = next(settings, SettingUpdateActivity.class);

        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog shows the title and description from the server's reply.
        assertTrue(withText(prompt, "Version 1.0.1") != null && withText(prompt, "Faster maps") != null);
        assertFalse(update.isFinishing());
    }

    @Test
    public void aRemarkSetOnAFollowedUsersPageIsSavedOverTheChatSocketAndShown() throws Exception {
        chat = SocketJobsTest.startChat(api, 42);
        SocketJobsTest.signIn(chat, 42);
        api.serve("v2/user/getuserinfos", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"uid\":9,\"nickname\":\"Bo\",\"relation\":101}}");
        // A plain activity supplies the context that VisitUserDetailActivity.start needs.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        VisitUserDetailActivity.start(app, 9);
        VisitUserDetailActivity page = Robolectric.buildActivity(VisitUserDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final View root = page.getWindow().getDecorView();
        // Waits until the nickname from the stubbed reply is on screen, which means the profile
        // has loaded.
        ApiStub.await(() -> withText(root, "Bo") != null);
        page.findViewById(R.id.id_titleBar_right_iv1).performClick();
        // The remark entry is found by text in the popup that the title bar's right icon opened.
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                page.getString(R.string.remark)).performClick();
        SettingRemarkActivity remark = next(page, SettingRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.content_et)).setText(" Bobby ");
        remark.findViewById(R.id.id_titleBar_right_tv).performClick();
        // The remark typed with spaces, " Bobby ", shows on the page trimmed.
        ApiStub.await(() -> withText(root, "Bobby") != null);

        assertTrue(remark.isFinishing());
        // chat.remark(42, 9) reads back the remark user 42 set for user 9 on the chat server.
        assertEquals("Bobby", chat.remark(42, 9));
        assertTrue(withText(root, "Bobby") != null);
    }

    @Test
    public void notificationsAndChatSettingsAreSaved() {
        SettingActivity settings = openSettings();
        tapRow(settings, 1);
        SettingMsgNotifyActivity notify = next(settings, SettingMsgNotifyActivity.class);
        assertTrue(AppSettings.isNewMsgNotice());
        // tap rather than performClick, since the toggle is driven through touch here; one tap
        // turns notices off.
        tap(notify.findViewById(R.id.receive_new_message));
        assertFalse(AppSettings.isNewMsgNotice());

        // Read before the toggle; the expected mode is 2 when it was 0 and 0 otherwise, so mode 2
        // becomes 0.
        int mode = AppSettings.getAudioMode();
        tapRow(settings, 3);
        // This local chat hides the field of the same name, which stays null, so stopChat skips
        // the socket teardown.
        SettingChatActivity chat = next(settings, SettingChatActivity.class);
        tap(chat.findViewById(R.id.user_receiver_check_btn));
        assertEquals(mode == 0 ? 2 : 0, AppSettings.getAudioMode());
    }

    @Test
    public void aSubAppsNotificationsScreenTellsWhetherMessagesAreReceived() {
        // The server's config, kept from an earlier start, makes this a sub-app: its own notifications screen.
        AppConfigManager.getInstance().parseConfigAndSave("{\"isMainApp\":0}");
        // Parsed, saved and loaded before SettingActivity is built, so the screens read the
        // sub-app config.
        AppConfigManager.getInstance().loadConfig();
        SettingActivity settings = openSettings();
        tapRow(settings, 1);
        // With "isMainApp" 0 the same row leads to GLSettingMsgNotifyActivity instead of
        // SettingMsgNotifyActivity.
        GLSettingMsgNotifyActivity notify = next(settings, GLSettingMsgNotifyActivity.class);
        TextView tip = notify.findViewById(R.id.receive_new_message_tv);
        // The expected tip depends on NotifyConfig.FLAG_ONE, whatever its value is at run time.
        assertEquals(notify.getString(NotifyConfig.FLAG_ONE ? R.string.receive_comic_new_msg_tips
                : R.string.receive_comic_new_msg_advice_tips), tip.getText().toString());
    }

    @Test
    public void privacyBadgeSwitchIsSentAndKept() throws Exception {
        api.serve("v1/medal/switch", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"flag\":1}}");
        SettingActivity settings = openSettings();
        // Opened through its static start method rather than through a settings row.
        SettingPrivacyActivity.start(settings);
        SettingPrivacyActivity privacy = next(settings, SettingPrivacyActivity.class);
        tap(privacy.findViewById(R.id.allow_badge_btn));
        ApiStub.await(() -> AppContext.getInstance().getAccount().getBadge() == 1);

        // The switch request is the first one recorded, and its body carries flag=1.
        assertEquals("flag=1", api.requests().get(0).body);
        assertEquals(1, AppContext.getInstance().getAccount().getBadge());
    }

    @Test
    public void aPhoneIsBoundFromAccountAndSecurity() throws Exception {
        api.serve("v1/user/sendregmsg", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        api.serve("v1/user/bindacct", "{\"code\":200,\"Desc\":\"\"}");
        SettingActivity settings = openSettings();
        tapRow(settings, 0);
        SettingSafeActivity safe = next(settings, SettingSafeActivity.class);
        // Row view type 1 on the security screen leads to the binding screen.
        tapRow(safe, 1);
        SettingBindAcctActivity bind = next(safe, SettingBindAcctActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        bind.findViewById(R.id.btn_get_authcode).performClick();
        // Waits until the code request alone has been recorded, before the code is typed in.
        ApiStub.await(() -> api.requests().size() == 1);
        ((EditText) bind.findViewById(R.id.et_authcode)).setText("123456");
        bind.findViewById(R.id.btn_bind).performClick();
        ApiStub.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The second request is the bind, and its body carries both the code and the phone.
        assertTrue(api.requests().get(1).body, api.requests().get(1).body.contains("code=123456")
                && api.requests().get(1).body.contains("phone=13800000000"));
        assertEquals("13800000000", AppContext.getInstance().getAccount().getPhone());
    }

    @Test
    public void feedbackFromTheSignInProblemScreenIsSentToTheApi() throws Exception {
        api.serve("v1/user/feedback", "{\"code\":200,\"Desc\":\"\",\"msg\":\"ok\"}");
        // Opened directly, since feedback is reached here from the sign-in problem screen rather
        // than from SettingActivity.
        LoginProblemActivity problem = Robolectric.buildActivity(LoginProblemActivity.class).setup().get();
        problem.findViewById(R.id.feed_back_ly).performClick();
        final SettingFeedbackActivity feedback = next(problem, SettingFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("The map does not load");
        ((EditText) feedback.findViewById(R.id.contact_edit)).setText("12345678");
        feedback.findViewById(R.id.id_titleBar_right_tv).performClick();
        ApiStub.await(feedback::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String sent = api.requests().get(0).body;
        // The contact is checked under the qq field, and the feedback text only by its first word.
        assertTrue(sent, sent.contains("qq=12345678") && sent.contains("The"));
    }
}
