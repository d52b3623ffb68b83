package com.zallarix.ccplayer.socket.protocol.chat;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;

/**
 * The server's offline message sync after sign-in. Body: byte 1 at its start; byte 0 at its end,
 * then short count and per session int id and int unread count (the server's, which counts the
 * messages it kept beyond those the sync sent). While it runs, WhisperCache collects the sessions
 * and messages (ReceiveP2P); at its end they take the unread counts and are stored and told, and
 * the messages are kept for the chats opened from the session list until the next sync.
 */
public class ChatStateProtocol extends BaseProtocol {
    public static int protocolId = 0x423;
    private static ChatStateProtocol instance;

    /**
     * volatile, so a read from another thread sees the latest value.
     */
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
        // Byte 1 opens the sync. Old whispers are cleared before the new ones arrive.
        if (buffer.readByte() == 1) {
            CommonDataManager.getInstance().clearWhispers();
            syncing = true;
        } else {
            Account account = AppContext.getInstance().getAccount();
            // n counts down from an unsigned short, 0..65535; a count of 0 skips the loop. Java
            // evaluates arguments left to right, so the first readInt is the session id and the
            // second its unread count.
            for (int n = buffer.readUnsignedShort(); n > 0; n--) {
                account.updateWhipserPosUnreadMsgCount(buffer.readInt(), buffer.readInt());
            }
            CommonDataManager.getInstance().updateSession(true, true, true);
            // syncing is cleared only after the sessions have taken their counts and been updated.
            endSync();
        }
    }
}
