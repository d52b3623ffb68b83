/*
 * Sends a user's friend state values to the server and applies the server's JSON reply to local
 * friend data. One shared instance comes from getInstance. sendFriendStates stores the user id and
 * state array in fields and then calls send; writeBody builds the body from those same fields.
 */
package com.zallarix.ccplayer.socket.protocol.friend;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.protocol.FriendData;
import com.zallarix.util.AppLogger;

/**
 * 拉服务器上friend信息
 */
public class FriendStateProtocol extends BaseProtocol {

    public static int protocolId = 0x4a4;
    private static FriendStateProtocol instance;
    private SparseIntArray friendStates;
    private int userId;

    private FriendStateProtocol(int protocolId) {
        super(protocolId);
    }

    /**
     * The body is an int user id, a short count, then one int per entry. Only the values are
     * written, not the keys, in ascending key order: states {7→1, 9→0} become uid, 2, 1, 0.
     */
    @Override
    public boolean writeBody(final SendBuffer buffer) {
        buffer.writeInt(userId);
        int size = friendStates.size();
        buffer.writeShort(size);
        size = friendStates.size();
        for (int i = 0; i < size; i++) {
            buffer.writeInt(friendStates.valueAt(i));
        }
        return true;
    }

    public static FriendStateProtocol getInstance() {
        if (instance == null) {
            instance = new FriendStateProtocol(protocolId);
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent calls on the instance set fields and send one at a time. userId
     * is zeroed after send, but the array reference is kept.
     */
    public synchronized void sendFriendStates(int uid, SparseIntArray friendStates) {
        userId = uid;
        this.friendStates = friendStates;
        send();
        userId = 0;
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity","NsUserDetailProtocol " + friendStates);
        }
    }

    @Override
    public void parseResponse(final PacketBuffer data) {
        // The reply carries the user id first, then a UTF-8 JSON string. A null or empty string
        // leaves local data untouched.
        int uid = data.readInt();
        String jsonStr = data.readUtf8String();
        if (!TextUtils.isEmpty(jsonStr)) {
            FriendData friendData = FriendData.create(jsonStr);
            friendData.updateLocalDataWhenCheckUserExist(uid);
        }
    }
}
