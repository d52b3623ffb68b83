/*
 * Opens the socket session. send clears the connected flag, and the packet carries two header
 * bytes (1 and 4) without encryption. parseResponse reads the server time, saves the previously
 * stored server time as the account's last connect time, stores the new time and marks the socket
 * connected. It then either logs out a uid whose earlier logout failed, or calls cancelTimer,
 * which fills LoginProtocol from the current account and sends it. A login is therefore sent only
 * after a connect response.
 */
package com.zallarix.ccplayer.socket.protocol.chat;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.protocol.LogoutProtocol;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;

import org.json.JSONException;

/**
 * 连接服务器
 *
 */
public class ConnectProtocol extends BaseProtocol {
    public static int protocolId = 512; // 连接服务器协议

    public byte protocolFlag = 1;

    public byte protocolType = 4;

    public String serverTime;//服务器时间

    private static ConnectProtocol instance;

    public static ConnectProtocol getInstance() {
        if (instance == null) {
            instance = new ConnectProtocol(protocolId);
            // Encryption is switched off once, when the single instance is created.
            instance.setNeedEncrypt(false);
        }
        return instance;
    }

    private ConnectProtocol(int protocolId) {
        super(protocolId);
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        buffer.writeByte(protocolFlag);
        buffer.writeByte(protocolType);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("NsConnectProtocol", "onSend");
        }
        return true;
    }

    @Override
    public boolean send() {
        // Cleared before sending, so the socket counts as disconnected until parseResponse sets
        // the flag back.
        SocketConnectManager.getInstance().setSocketConnected(false);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "NsConnectProtocol send");
        }
        return super.send();
    }


    @Override
    public void parseResponse(PacketBuffer buffer) {
        String time = buffer.readUtf8String();
        serverTime = time;

        // The int is in seconds; TimeUtils receives it multiplied by 1000, so 100 becomes 100000
        // ms.
        long timeL = buffer.readInt();
        // Must run before setServerTime, because it records the previously stored server time.
        // Swapping the two lines would save the current time as the last connect time.
        AppContext.getInstance().getAccount().setLastCntTime(AppSettings.getServerTime());

        AppSettings.setServerTime(timeL);

        TimeUtils.setSyncedTime(timeL * 1000);

        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager NsConnectProtocol  当前服务器时间 : " + serverTime + "  " + timeL +
                    " 上次登陆时间 = " + AppContext.getInstance().getAccount().getLastCntTime());
        }


        SocketConnectManager.getInstance().connectTo(serverTime); // 连接成功
        SocketConnectManager.getInstance().setSocketConnected(true);


        int uid = AppSettings.getLogoutFailUid();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager NsConnectProtocol 上次登出失败的uid = " + uid);
        }
        // With no pending uid (<= 0), or one that belongs to the current account, login proceeds
        // at once. Otherwise only the logout for the other uid is sent here.
        if (uid <= 0 || uid == AppContext.getInstance().getAccount().getUid()) {
            cancelTimer();
        } else {
            LogoutProtocol.getInstance().send(uid, false);
        }
    }


    /**
     * Does nothing when the account uid is 0. A JSONException while preparing the login fields is
     * only logged, and the login is still registered and sent.
     */
    public void cancelTimer() {
        if (AppContext.getInstance().getAccountUid() != 0) { // 已经登录了
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager NsConnectProtocol startLogin()");
            }
            LoginProtocol loginProtocol = LoginProtocol.getInstance();
            try {
                loginProtocol.cancelTimer();
            } catch (JSONException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
            SocketConnectManager.getInstance().registerProtocol(loginProtocol);
            loginProtocol.send();
        }
    }

}
