/*
 * Manages one socket link to a node server and the packet loop over it. connect starts a
 * ConnectThread unless a connection is already being made or exists. connectToServer looks up the
 * server's address, fetches a CheckLoginModel for it, drops any old link and opens a new socket.
 * Each pump call sends at most one queued buffer, issues a heartbeat every 180 seconds and parses
 * whatever input is available. disconnect closes the streams and socket and resets the protocol
 * handler and receive buffer. pump and disconnect share the object's lock, so the streams are
 * never closed in the middle of a pump call.
 */
package com.zallarix.ccplayer.socket.core;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.login.models.CheckLoginModel;
import com.zallarix.ccplayer.servicemodules.login.models.LSModel;
import com.zallarix.ccplayer.socket.protocol.PushProtocol;
import com.zallarix.ccplayer.socket.protocol.PushTokenProtocol;
import com.zallarix.ccplayer.socket.protocol.LogoutProtocol;
import com.zallarix.ccplayer.socket.protocol.OtherLoginProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ChatStateProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ConfirmChatProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ConnectProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.HistoryChatProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ReadConfirmProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.ServerTimeProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.SimpleProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.contact.ContactProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.contact.RecievRemoveFriendMessage;
import com.zallarix.ccplayer.socket.protocol.friend.FriendStateProtocol;
import com.zallarix.ccplayer.socket.protocol.friend.request.FriendRequestProtocol;
import com.zallarix.ccplayer.socket.protocol.request.secret.SecretProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.group.ReceiveAddGroup;
import com.zallarix.ccplayer.socket.protocol.chat.group.ReceiveChatGroupMsg;
import com.zallarix.ccplayer.socket.protocol.chat.group.ReceiveDizques;
import com.zallarix.ccplayer.socket.protocol.chat.group.ReceiveQuickMessage;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceivAddFriendMessage;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceiveP2P;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceiveSystemNotice;
import com.zallarix.ccplayer.socket.protocol.notice.NoticeProtocol;
import com.zallarix.ccplayer.socket.protocol.chat.poll.ProtocolManager;
import com.zallarix.ccplayer.socket.protocol.chat.poll.SendBetResultMessage;
import com.zallarix.ccplayer.socket.protocol.chat.poll.SendPollGrabMessage;
import com.zallarix.ccplayer.socket.protocol.chat.poll.SendPollResultMessage;
import com.zallarix.ccplayer.socket.protocol.chat.poll.SendPollRob;
import com.zallarix.util.AppLogger;
import com.zallarix.util.HexUtil;
import com.zallarixCC2.jni.CCJNI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NodeServer {
    /**
     * Both timestamps are static, so all instances share them, and connect sets them to the same
     * value each time it starts a new attempt.
     */
    public static long lastConnectTime;

    public static long lastAttemptTime;

    /**
     * connect calls onSendStatus(false) on this listener when asked to connect while already
     * CONNECTED.
     */
    interface ConnectionListener {
        void onDisconnected(Exception error, int errorType);

        void onSendStatus(boolean success);
    }

    public enum State {
        OFFLINE,
        DROPPED,
        CONNECTEING,
        CONNECTED,
        DISCONNECTED,
    }

    /**
     * One native object, created on first use, shared by every instance and by their receive
     * buffers.
     */
    private static CCJNI ccjni = null;

    ConnectionListener listener;

    private Socket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private PacketBuffer recvBuffer = null;
    private int retryCount = 0;

    boolean sendPending = false;

    boolean connected = false;

    /**
     * Starts at zero, so the first pump call issues a heartbeat at once.
     */
    long lastHeartbeatTime = 0;

    private ProtocolHandler protocolHandler = null;

    /**
     * Read and written only through the synchronized getState and setState.
     */
    private State state = State.OFFLINE;

    public NodeServer() {
        setState(State.OFFLINE);

        this.socket = new Socket();

        this.protocolHandler = new PlayerProtocolHandler();
        // The receive buffer gets the same static native object that setJniKey calls.
        this.recvBuffer = new PacketBuffer(getCCJNI());
        // Runs after the handler is created, because registerProtocol forwards to it.
        registerProtocols();
    }

    int reconnectRetries = 3;

    protected void connect(final String serverNo) {

        // Each new connect request restores the retry budget that connectToServer spends on failed
        // login lookups.
        reconnectRetries = 3;
        State connectState = getState();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager 开始连接 socket state = " + connectState);
        }
        // A call made while CONNECTEING is ignored. While CONNECTED, it only reports
        // onSendStatus(false), and only if a listener is set.
        if (connectState == State.CONNECTEING || connectState == State.CONNECTED) {
            if (connectState == State.CONNECTED && listener != null) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info("HomeActivity", "SocketConnectManager connected ");
                }
                listener.onSendStatus(false);
            }

        } else {
            lastConnectTime = System.currentTimeMillis();
            lastAttemptTime = lastConnectTime;
            // The state is set before the thread starts, so a later connect call returns early.
            setState(State.CONNECTEING);
            Thread thread = new ConnectThread(this, serverNo);


            thread.start();
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager socket thread id is " + thread.getId());
            }
        }

    }

    final void connectToServer(String serverNo) throws IOException {
        // Both lookup failures throw an IOException with an empty message.
        LSModel lsModel = LSModel.getLsModel(serverNo);
        if (lsModel == null) {
            throw new IOException("");

        }
        String lsIp = lsModel.getIp();
        if (TextUtils.isEmpty(lsIp)) {
            throw new IOException("");
        }
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "NodeServer connect ip = " + lsIp);
        }

        // The ns_id setting, or its default when unset, is passed as the third argument to the
        // lookup.
        CheckLoginModel checkLoginModel = CheckLoginModel.getLsModel(lsIp, serverNo, AppSettings.getString("ns_id", "2001"));
        if (checkLoginModel == null) {
            // Post-decrement means the budget of 3 allows four nested attempts; when a nested
            // attempt succeeds, this frame returns without throwing.
            if (reconnectRetries-- >= 0) {
                connectToServer(serverNo);
                return;
            }
            throw new IOException("");
        }

        // Closes any earlier link before opening the new one. This also resets the protocol
        // handler, clears the receive buffer, posts an error callback with a null error and leaves
        // the state OFFLINE until the new socket connects.
        this.disconnect(null, -1);

        InetSocketAddress address = new InetSocketAddress(checkLoginModel.getIp(), checkLoginModel.getPort());
        this.socket = new Socket();
        // The connect timeout is 5000 ms. A timeout or refusal throws here, so setState(CONNECTED)
        // is never reached.
        this.socket.connect(address, 5000);


        this.inputStream = this.socket.getInputStream();
        this.outputStream = this.socket.getOutputStream();


        setState(State.CONNECTED);


        TaskManager.runUI(new ConnectTimeReporter(this));
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager need to update ls address :" + (lsModel.getLsVersion() != checkLoginModel.getLsVersion())
                    + "  " + lsModel.getLsVersion() + " " + checkLoginModel.getLsVersion());
        }
        // Refreshes the stored LS entry only after the socket is up, and only when its version
        // differs from the one the lookup returned.
        if (lsModel.getLsVersion() != checkLoginModel.getLsVersion()) {
            LSModel.getLsModelFromServer(serverNo);
        }
    }

    /**
     * Synchronized with pump, so teardown waits for a pump call that is in progress.
     */
    synchronized void disconnect(Exception error, int errorType) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager断开socket disconnect" + error);
        }
        this.connected = false;

        try {
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }

            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
        } catch (IOException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        if (this.socket != null) {
            try {
                this.socket.close();
                if (AppLogger.isLogEnabled())
                    AppLogger.info("HomeActivity", "NodeService 断开连接成功 " + this.socket.isClosed());
                // The reference is cleared only when close succeeds.
                this.socket = null;
            } catch (IOException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.warn("HomeActivity", "NodeService close socket fail " + e.getMessage());
                }
            }
        }

        // The outcome depends only on error: a non-null error gives DROPPED, and null gives
        // OFFLINE.
        if (error != null) {
            setState(State.DROPPED);
        } else {
            setState(State.OFFLINE);
        }

        // Runs on every disconnect, including the one connectToServer makes before each new
        // socket.
        this.protocolHandler.reset();
        this.recvBuffer.clear();


        // Posted through TaskManager.runUI on every disconnect, also when error is null.
        TaskManager.runUI(new ErrorCallbackTask(this, error, errorType));
    }


    private static CCJNI getCCJNI() {
        if (ccjni == null) {
            ccjni = new CCJNI();
        }

        return ccjni;
    }

    void setJniKey(String newKey) {
        // Both native objects, the receive-side one here and the shared SendBuffer one, get the
        // same two calls: first a(0), then a with the bytes decoded from the hex key.
        getCCJNI().a(0);
        SendBuffer.getCCJNI().a(0);
        AppLogger.debug("nodeserver", "NodeServer setJniKey");

        byte[] keyBuf = HexUtil.hexToBytes(newKey);
        SendBuffer.getCCJNI().a(keyBuf);
        getCCJNI().a(keyBuf);
    }

    private void sendBuffer(SendBuffer sendBuffer) throws IOException {
        int cmd = sendBuffer.getCmd();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("SocketConnectManager", "lh-- 发送命令   0x" + Integer.toHexString(cmd));
        }

        // Writes only the first getLength bytes, because the backing array can be longer than the
        // packet.
        this.outputStream.write(sendBuffer.getData(), 0, sendBuffer.getLength());
        this.outputStream.flush();
    }

    /**
     * In each call, at most one queued buffer is sent. Input is read only when available() reports
     * waiting bytes.
     */
    final synchronized void pump() throws Exception {
        try {
            // A missing stream throws a plain Exception, which the IOException handler below does
            // not catch, so it goes straight to the caller.
            if (this.outputStream == null)
                throw new Exception("连接失败");
            // Null means either an empty queue or a head entry that pollSendBuffer dropped, and in
            // both cases nothing is sent.
            SendBuffer sendBuffer = this.protocolHandler.pollSendBuffer();

            if (sendBuffer != null) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", "SocketConnectManager 写数据  cmd : 0x" + Integer.toHexString(sendBuffer.cmd));
                }
                sendBuffer(sendBuffer);
            }

            // 心跳发送
            if (System.currentTimeMillis() - this.lastHeartbeatTime > 180 * 1000) {
                this.lastHeartbeatTime = System.currentTimeMillis();
                ServerTimeProtocol.getInstance().resendTimeRequest();
            }

            if (this.sendPending) {
                this.sendPending = false;
            }
        } catch (IOException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.warn("HomeActivity", "SocketConnectManager 数据包发送失败 " + e.getMessage());
            }
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
            throw e;
        }

        try {
            if (this.inputStream == null) {
                throw new Exception("连接失败");
            }
            if (this.inputStream.available() > 0) {
                // Parsing consumes complete packets and keeps a trailing partial one for the next
                // call.
                this.recvBuffer.readFrom(this.inputStream);
                this.protocolHandler.handleReceived(recvBuffer);
            }
        } catch (IOException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.warn("HomeActivity", "SocketConnectManager 数据读取失败 " + e.getMessage());
            }

            throw e;
        }
    }

    /**
     * Each protocol singleton is keyed by its command id, so server pushes with that id are routed
     * to it. The fully qualified ProtocolManager below is a different class from the imported one.
     */
    private void registerProtocols() {
        /** ****************************************************
         * 以下为服务端推送消息时的解析处理器
         ***************************************************** */

        if(AppLogger.isDebugEnabled())
        {
            AppLogger.info("appservice", "注册 被动协议");
        }
        registerProtocol(PushTokenProtocol.getInstance());
        registerProtocol(ConnectProtocol.getInstance());
        registerProtocol(ReceiveP2P.getInstance());
        registerProtocol(ReceiveDizques.getInstance());
        registerProtocol(ReceiveQuickMessage.getInstance());
        registerProtocol(ReceiveSystemNotice.getInstance());
        registerProtocol(ReceiveChatGroupMsg.getInstance());
        registerProtocol(ChatMessageProtocol.getInstance());
        registerProtocol(HistoryChatProtocol.getInstance());
        registerProtocol(ConfirmChatProtocol.getInstance());
        registerProtocol(ReceiveAddGroup.getInstance());
        registerProtocol(NoticeProtocol.getInstance());
        registerProtocol(ReadConfirmProtocol.getInstance());
        registerProtocol(ProtocolManager.getInstance());
        registerProtocol(SendBetResultMessage.getInstance());
        registerProtocol(SendPollResultMessage.getInstance());
        registerProtocol(LogoutProtocol.getInstance());
        registerProtocol(PushProtocol.getInstance());
        registerProtocol(ReceivAddFriendMessage.getInstance());
        registerProtocol(RecievRemoveFriendMessage.getInstance());
        registerProtocol(ContactProtocol.getInstance());

        registerProtocol(OtherLoginProtocol.getInstance());
        registerProtocol(ServerTimeProtocol.getInstance());
        registerProtocol(SimpleProtocol.getInstance());
        registerProtocol(ChatStateProtocol.getInstance());
        registerProtocol(FriendStateProtocol.getInstance());
        registerProtocol(SendPollRob.getInstance());
        registerProtocol(SendPollGrabMessage.getInstance());
        registerProtocol(FriendRequestProtocol.getInstance());
        registerProtocol(SecretProtocol.getSecretProtocol());
        registerProtocol(com.zallarix.ccplayer.socket.protocol.chat.manager.ProtocolManager.getInstance());
    }

    public synchronized State getState() {
        return state;
    }

    public synchronized void setState(State s) {
        state = s;
    }

    synchronized void registerProtocol(BaseProtocol p) {
        protocolHandler.registerProtocol(p);
    }

    public synchronized ProtocolHandler getProtocolHandler() {
        return protocolHandler;
    }

    void setListener(ConnectionListener l) {
        listener = l;
    }
}
