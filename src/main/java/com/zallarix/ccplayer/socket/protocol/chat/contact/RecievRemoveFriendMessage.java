package com.zallarix.ccplayer.socket.protocol.chat.contact;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.session.events.FriendStateEvent;
import com.zallarix.ccplayer.servicemodules.session.events.IntTriple;

import org.greenrobot.eventbus.EventBus;

/**
 * The notice that a friend removed the account, pushed by the server. Body: int user id. The friend
 * leaves the contacts and the relation change (type 0) is posted.
 */
public class RecievRemoveFriendMessage extends BaseProtocol {
    public static int protocolId = 0x4a1;
    private static RecievRemoveFriendMessage instance;

    private RecievRemoveFriendMessage(int protocolId) {
        super(protocolId);
    }

    public static RecievRemoveFriendMessage getInstance() {
        if (instance == null) {
            instance = new RecievRemoveFriendMessage(protocolId);
        }
        return instance;
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        int uid = buffer.readInt();
        // The contact is removed before the events go out, so listeners see contacts without this
        // uid.
        CommonDataManager.getInstance().removeContact(uid);
        // Two events carry the change: an IntTriple of the uid and two zeros, and a
        // FriendStateEvent of type 0.
        EventBus.getDefault().post(IntTriple.of(uid, 0, 0));
        EventBus.getDefault().post(new FriendStateEvent(0, uid));
    }
}
