/*
 * Receives the server's friend list: parseResponse reads the whole body as one UTF-8 string and
 * passes it to FriendData, whose updateLocalData applies it, while writeBody puts nothing in the
 * buffer. The single instance also holds two uid-keyed SparseArrays that other code reaches
 * through the getters.
 */
package com.zallarix.ccplayer.socket.protocol.chat.friend;

import android.util.SparseArray;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.protocol.FriendData;

/**
 * The friend list the server sends after sign-in (a UTF-8 JSON list of users); it keeps the users
 * and friends by uid, which FriendData fills.
 */
public class FriendListProtocol extends BaseProtocol {
    public static int protocolId = 0x4a3;
    private static FriendListProtocol instance;

    /**
     * Keyed by uid. The getters return this same array, not a copy, so callers see its later
     * changes and can change it themselves.
     */
    private final SparseArray<User> users = new SparseArray<>();
    private final SparseArray<GoodFriend> goodFriends = new SparseArray<>();

    private FriendListProtocol(int protocolId) {
        super(protocolId);
    }

    public static FriendListProtocol getInstance() {
        if (instance == null) {
            instance = new FriendListProtocol(protocolId);
        }
        return instance;
    }

    public SparseArray<User> getUsers() {
        return users;
    }

    public SparseArray<GoodFriend> getGoodFriends() {
        return goodFriends;
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // The body is taken as a single string, and nothing is read after it.
        FriendData.create(buffer.readUtf8String()).updateLocalData();
    }
}
