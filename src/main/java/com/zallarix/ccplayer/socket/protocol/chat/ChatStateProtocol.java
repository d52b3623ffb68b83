package com.zallarix.ccplayer.socket.protocol.chat;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;

/**
 * The server's start of the offline message sync after sign-in (empty body); while it runs,
 * WhisperCache collects the sessions and messages, and endSync closes it.
 */
public class ChatStateProtocol extends BaseProtocol {
    public static int protocolId = 0x423;
    private static ChatStateProtocol instance;

    private volatile boolean syncing;

    private ChatStateProtocol(int protocolId) {
        super(protocolId);
    }

    public static ChatStateProtocol getInstance() {
        if (instance == null) {
            instance = new ChatStateProtocol(protocolId);
        }
        return instance;
    }

    public boolean isSyncing() {
        return syncing;
    }

    /** Stops the sync's timeout once the collected sessions are flushed. */
    public void cancelTimer() {
        if (timer != null) {
            timer.clearCallbacks();
        }
    }

    public void endSync() {
        syncing = false;
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        syncing = true;
    }
}
