/*
 * Asks the server for its clock under protocol id 1029 and resynchronizes local time from the
 * reply. send builds the packet itself, and resendTimeRequest reconnects before sending.
 */
package com.zallarix.ccplayer.socket.protocol.chat;

import android.os.SystemClock;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;

/**
 * 获取服务器时间
 * <p/>
 */
public class ServerTimeProtocol extends BaseProtocol {

    private static ServerTimeProtocol instance;

    private ServerTimeProtocol(int protocolId) {
        super(protocolId);
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        // This is the calling thread's CPU time in ms, cast to int, not a wall-clock value.
        buffer.writeInt((int) SystemClock.currentThreadTimeMillis()); // 终端时间
        return true;
    }

    @Override
    public void parseResponse(PacketBuffer reader) {

        // The reply is in seconds and is scaled to ms, so 100 becomes 100000.
        long time = reader.readInt();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "NsGetServerTimeProtocol time = " + time);
        }
        TimeUtils.setSyncedTime(time * 1000L);

    }

    public static ServerTimeProtocol getInstance() {
        if (instance == null) {
            instance = new ServerTimeProtocol(1029); // 客户端获取服务器时间
        }
        return instance;
    }

    @Override
    public boolean send() {

        // Builds the buffer without going through BaseProtocol.send, and calls afterSend only when
        // writeBody returns true, which it always does here.
        SendBuffer buffer = super.buildBuffer();
        boolean bodyWrite = writeBody(buffer);
        if (bodyWrite) {
            afterSend(buffer);
        }
        return bodyWrite;
    }

    public void resendTimeRequest() {

        SocketConnectManager.getInstance().reconnect2();
        send();

    }
}
