/*
 * Starts a local ChatServer and serves lslist and check_login so the app's chat socket finds that
 * server. It then posts EBLogin and waits until both the account state is ONLINE and the server
 * lists the uid as signed in. The reconnect test drops the network and every server connection,
 * then brings the network back with a connectivity broadcast and expects exactly one new sign-in.
 * The second test feeds PlayerProtocolHandler two frames split across two reads. After each test,
 * stop closes the Messages tab and the socket, then stops the server.
 */
package com.zallarix.ccplayer.socket.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.session.fragments.SessionJobsTest;
import com.zallarix.util.cache.AppCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apiserver.ApiStub;
import chatserver.ChatServer;

/** The chat socket: found through the API, connected, signed in, and connected again when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class SocketJobsTest {
    @Rule
    public ApiStub api = new ApiStub();
    /**
     * Set up afresh before each test and stopped after it.
     */
    private ChatServer chat;

    /** The API answers that point the socket at the chat stand-in on this machine. */
    public static ChatServer startChat(ApiStub api, int uid) throws Exception {
        // Port 0 lets the system pick a free port, which getPort then supplies to the check_login
        // answer.
        ChatServer chat = new ChatServer(0).start();
        // As a sign-out does: the account's own database and caches, not those an earlier test left.
        DbManager.closeDb();
        CommonDataManager.getInstance().clearAll();
        api.serve("lslist", "{\"ls_version\":1,\"ls_addrs\":[[\"127.0.0.1\",\"80\"]]}");
        // Only check_login carries the chat server's real port, next to the loopback address.
        api.serve("check_login", "{\"ls_version\":1,\"NS_ser\":[[\"1\",\"127.0.0.1:" + chat.getPort() + "\"]]}");
        // The account has token "t" plus the uid, so uid 7 gives "t7", which the reconnect test
        // asserts.
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":" + uid + ",\"visitor\":0,\"token\":\"t" + uid + "\",\"acct\":\"a" + uid + "\"}", Account.class));
        return chat;
    }

    /** Signs in as the login screen ends (EBLogin) and waits for the socket's sign-in. */
    public static void signIn(ChatServer chat, int uid) throws Exception {
        AppCache.init();
        EventBus.getDefault().post(new EBLogin(0, null));
        // Both the app's account state and the server's list of signed-in uids must agree before
        // the wait ends.
        ApiStub.await(() -> AppContext.getInstance().getAccount().getState() == Account.State.ONLINE
                && chat.signedIn().contains(uid));
    }

    @Before
    public void start() throws Exception {
        chat = startChat(api, 7);
    }

    @After
    public void stop() {
        // The Messages tab and the socket are closed before the server stops.
        SessionJobsTest.closeMessagesTab();
        SocketConnectManager.getInstance().closeNsAndConnect();
        chat.stop();
    }

    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a Wi-Fi NetworkInfo in the requested state; when the network is down, the active
        // info is set to null instead.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(up ? info : null);
        // The broadcast lets the app react to the changed network state as it would on a real
        // change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void connectsSignsInAndReconnectsWhenTheNetworkReturns() throws Exception {
        signIn(chat, 7);
        assertEquals(Account.State.ONLINE, AppContext.getInstance().getAccount().getState());
        assertEquals(Collections.singletonList(7), chat.signedIn());
        assertEquals("t7", AppContext.getInstance().getAccount().getToken());

        // The home screen's Messages tab is up when the network drops and returns.
        SessionJobsTest.openMessagesTab();
        network(false);
        // The shadowed network state does not affect the real loopback socket, so the server drops
        // its connections to make the client see the loss.
        chat.dropAll();
        ApiStub.await(() -> chat.signedIn().isEmpty() && AppContext.getInstance().getAccount().getState() != Account.State.ONLINE);
        assertTrue(chat.signedIn().isEmpty());

        network(true);
        ApiStub.await(() -> chat.signedIn().contains(7) && AppContext.getInstance().getAccount().getState() == Account.State.ONLINE);
        // A singleton list of 7 means the uid signed in again exactly once after the network came
        // back.
        assertEquals(Collections.singletonList(7), chat.signedIn());
    }

    @Test
    public void aMessageIsHandledOnceWhenAReadEndsInsideTheNextHeader() throws Exception {
        List<Integer> handled = new ArrayList<>();
        // The handler is used directly with no socket, so only its frame splitting and dispatch
        // are tested.
        PlayerProtocolHandler handler = new PlayerProtocolHandler();
        // The protocol for cmd 0x7001 records the unsigned short in each body it receives.
        handler.registerProtocol(new BaseProtocol(0x7001) {
            @Override
            public void parseResponse(PacketBuffer body) {
                handled.add(body.readUnsignedShort());
            }

            @Override
            public boolean writeBody(SendBuffer sendBuffer) {
                return true;
            }
        });
        // Two frames of cmd 0x7001 carrying 1 and 2; the first read stops two bytes into the second.
        byte[] frames = {0, 6, 0x70, 1, 0, 1, 0, 6, 0x70, 1, 0, 2};
        // One buffer is kept across both reads so the bytes left over from the first read join the
        // second.
        PacketBuffer received = new PacketBuffer(null);
        // The first read gives 8 bytes: the whole first frame, six bytes, and two bytes of the
        // second frame, which must be held back and not handled.
        received.readFrom(new ByteArrayInputStream(frames, 0, 8));
        handler.handleReceived(received);
        // The remaining 4 bytes finish the second frame, so this handleReceived call handles it.
        received.readFrom(new ByteArrayInputStream(frames, 8, 4));
        handler.handleReceived(received);

        // Exactly 1 then 2: the frame split across reads is neither lost nor handled twice.
        assertEquals(Arrays.asList(1, 2), handled);
    }
}
