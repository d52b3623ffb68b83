package com.zallarix.ccplayer.servicemodules.session.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.session.activities.MessageCenterActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperJobsTest.Peer;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.core.SocketJobsTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import chatserver.ChatServer;

/** The session list of the message center: a message that arrives shows as the session's latest, with its unread count. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    @Rule
    public ApiStub api = new ApiStub();
    private ChatServer chat;

    @After
    public void stop() {
        SocketConnectManager.getInstance().closeNsAndConnect();
        chat.stop();
    }

    @Test
    public void sessionListShowsTheLatestMessageAndUnreadCount() throws Exception {
        chat = SocketJobsTest.startChat(api, 7);
        SocketJobsTest.signIn(chat, 7);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        SessionFragment sessions = (SessionFragment) center.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("tab0");

        Peer bob = new Peer(chat, 8);
        bob.say(7, "first");
        bob.say(7, "are you there?");
        ApiStub.await(() -> !sessions.whisperList.isEmpty() && sessions.whisperList.get(0).getUnread() == 2);

        ListAdapter adapter = sessions.getListView().getAdapter();
        View row = adapter.getView(sessions.getListView().getHeaderViewsCount(), null, sessions.getListView());
        assertEquals("are you there?", ((TextView) row.findViewById(R.id.content_text)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.red_point_text)).getText().toString());
        bob.socket.close();
    }
}
