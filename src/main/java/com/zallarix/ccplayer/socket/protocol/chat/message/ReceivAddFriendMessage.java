package com.zallarix.ccplayer.socket.protocol.chat.message;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.servicemodules.session.events.FriendStateEvent;
import com.zallarix.ccplayer.servicemodules.session.events.FriendValidateResultEvent;
import com.zallarix.ccplayer.servicemodules.session.events.IntTriple;

import org.greenrobot.eventbus.EventBus;

/**
 * A friend answer to the account, pushed by the server. Body: int user id, byte result (0 the two
 * are friends now). Posted as FriendValidateResultEvent; an accepted one also as a relation change
 * (type 1).
 */
public class ReceivAddFriendMessage extends BaseProtocol {
    public static int protocolId = 0x4a2;
    private static ReceivAddFriendMessage instance;

    private ReceivAddFriendMessage(int protocolId) {
        super(protocolId);
    }

    public static ReceivAddFriendMessage getInstance() {
        if (instance == null) {
            instance = new ReceivAddFriendMessage(protocolId);
        }
        return instance;
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        // The server only pushes this frame and the app never sends it, so there is no body to
        // write.
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        int uid = buffer.readInt();
        int result = buffer.readByte();
        EventBus.getDefault().post(new FriendValidateResultEvent(uid, result));
        // Only result 0 changes the relation. Any other code is posted as the result event alone.
        if (result == 0) {
            // After the result event, an accepted answer is posted in two more shapes: IntTriple
            // (uid, 0, 1) and FriendStateEvent type 1.
            EventBus.getDefault().post(IntTriple.of(uid, 0, 1));
            EventBus.getDefault().post(new FriendStateEvent(1, uid));
        }
    }
}
