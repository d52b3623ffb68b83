/*
 * Drives the message center's session list under Robolectric against the ApiStub rule and a chat
 * server started by each test. openMessagesTab starts the app at the splash screen and follows the
 * intent it starts into HomeActivity. It then taps the session tab and returns the message center
 * fragment. The HomeActivity controller is kept in a static field, and stop tears it down through
 * closeMessagesTab before closing the socket and stopping the chat server. One test checks that
 * sessions are rebuilt from local storage once the in-memory list is emptied; the other checks
 * that the first row shows the newest message and the unread count.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.SplashActivity;
import com.zallarix.ccplayer.servicemodules.SplashJobsTest;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.session.activities.MessageCenterActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperJobsTest.Peer;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.core.SocketJobsTest;
import com.zallarix.widget.MainTabBarView;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiStub;
import chatserver.ChatServer;
import testkit.TestKit;

/** The session list of the message center: a message that arrives shows as the session's latest, with its unread count. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    @Rule
    public ApiStub api = new ApiStub();
    /**
     * Assigned by each test; stop calls chat.stop() without a null check, so every test must start
     * a chat server.
     */
    private ChatServer chat;
    /**
     * Static so that the static openMessagesTab and closeMessagesTab share it; null whenever no
     * home screen is open.
     */
    private static ActivityController<HomeActivity> home;

    @After
    public void stop() {
        // Destroys the home screen before the socket and the chat server are shut down.
        closeMessagesTab();
        SocketConnectManager.getInstance().closeNsAndConnect();
        chat.stop();
    }

    /** Starts the app from the launcher to the home screen and taps its Messages tab. */
    public static MessageCenterFragment openMessagesTab() throws Exception {
        AppSettings.setFirstShowAppGuide(false);
        SplashActivity splash = SplashJobsTest.start();
        // Lets the splash screen's timed hand-off run, so that its next started activity exists
        // when it is read below.
        SplashJobsTest.wait(1100);
        // Built from the intent the splash started, so HomeActivity gets the same extras it would
        // get from the splash.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        ApiStub.await(() -> false);
        MainTabBarView bar = home.get().findViewById(R.id.mainTabView);
        // The tab's position comes from the app config rather than a fixed index, so the click
        // lands on the "session" tab wherever the config puts it.
        bar.getChildAt(AppConfigManager.getInstance().getTabIndex("session")).performClick();
        // Runs the tap's pending main-looper work, such as the fragment switch, before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return TestKit.fragment(home.get(), MessageCenterFragment.class);
    }

    /** Closes the home screen openMessagesTab opened, so that it hears no later test's events. */
    public static void closeMessagesTab() {
        if (home != null) {
            // Walks the activity through pause, stop and destroy in lifecycle order; clearing the
            // field makes a second call do nothing.
            home.pause().stop().destroy();
            home = null;
        }
    }

    /** The text of the view in the list's row at the position (headers not counted). */
    private static String rowText(ListView list, int position, int viewId) {
        // Adapter positions count header rows first, so the header count is added: with one
        // header, row 0 is adapter position 1.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    @Test
    public void sessionsKeptLocallyShowAfterARestart() throws Exception {
        // Starts the chat server for user 7 and signs 7 in; peer 8 then sends one message to 7.
        chat = SocketJobsTest.startChat(api, 7);
        SocketJobsTest.signIn(chat, 7);
        Peer bob = new Peer(chat, 8);
        bob.say(7, "see you tomorrow");
        // Waits until the account holds at least one session, which means the peer's message
        // reached the app.
        ApiStub.await(() -> !AppContext.getInstance().getAccount().getWhisperPoses().isEmpty());
        bob.socket.close();
        // A restart: the sessions the app held in memory are gone; the local table keeps them.
        AppContext.getInstance().getAccount().getWhisperPoses().clear();

        // "tab0" is the tag under which the message center holds its session list fragment.
        SessionFragment sessions = (SessionFragment) openMessagesTab().getChildFragmentManager().findFragmentByTag("tab0");
        ListView list = sessions.getListView();
        // Two entries: the peer's session and the fans group row checked below.
        assertEquals(2, sessions.whisperList.size());
        assertEquals("see you tomorrow", rowText(list, 0, R.id.content_text));
        // The fans group's row (no fans yet): its name, and no time of a message it doesn't hold.
        assertEquals(WhisperPos.FANS_GROUP_NAME, rowText(list, 1, R.id.name_text));
        assertEquals("", rowText(list, 1, R.id.time_text));
    }

    @Test
    public void sessionListShowsTheLatestMessageAndUnreadCount() throws Exception {
        chat = SocketJobsTest.startChat(api, 7);
        SocketJobsTest.signIn(chat, 7);
        // Opens MessageCenterActivity directly rather than through the home screen, so home stays
        // null and closeMessagesTab has nothing to close here.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        SessionFragment sessions = (SessionFragment) center.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("tab0");

        Peer bob = new Peer(chat, 8);
        bob.say(7, "first");
        bob.say(7, "are you there?");
        // Waits until both messages are counted: the first session exists and its unread count has
        // reached 2.
        ApiStub.await(() -> !sessions.whisperList.isEmpty() && sessions.whisperList.get(0).getUnread() == 2);

        ListAdapter adapter = sessions.getListView().getAdapter();
        // The header count is added here for the same reason as in rowText, so this reads the
        // first session row.
        View row = adapter.getView(sessions.getListView().getHeaderViewsCount(), null, sessions.getListView());
        assertEquals("are you there?", ((TextView) row.findViewById(R.id.content_text)).getText().toString());
        // The unread count of 2 is shown as text in the row's red point view.
        assertEquals("2", ((TextView) row.findViewById(R.id.red_point_text)).getText().toString());
        bob.socket.close();
    }
}
