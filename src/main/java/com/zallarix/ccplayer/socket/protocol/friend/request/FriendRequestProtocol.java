/*
 * Sends an add-friend request and routes the answer. sendAddFriend stores the target uid, the
 * source and the calling Activity in the shared singleton, then send() puts them on the wire
 * through writeBody. parseResponse reads the answer and posts one of two events, chosen by the
 * kind byte. Only the kind-0 event carries the stored Activity. Because these fields are shared, a
 * second request made before the first answer arrives replaces the Activity that the first answer
 * is posted with.
 */
package com.zallarix.ccplayer.socket.protocol.friend.request;

import android.app.Activity;

import com.zallarix.ccplayer.servicemodules.session.events.ActivityIntPair;
import com.zallarix.ccplayer.servicemodules.session.events.IntPairReadOnly;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 添加好友请求. Body: int user id, byte source. Answer: int user id, byte kind (0 added directly,
 * 1 application sent for validation), byte result code; posted as ActivityIntPair (kind 0) or
 * IntPairReadOnly (kind 1) of user id and result.
 */
public class FriendRequestProtocol extends BaseProtocol {
    public static int protocolId = 0x4a5;
    private static FriendRequestProtocol instance;

    private int uid;
    private byte source;
    /**
     * A weak reference does not keep the Activity reachable, so its referent can already be null
     * when the kind-0 answer is posted.
     */
    private WeakReference<Activity> activity;

    private FriendRequestProtocol(int protocolId) {
        super(protocolId);
    }

    public static FriendRequestProtocol getInstance() {
        if (instance == null) {
            instance = new FriendRequestProtocol(protocolId);
        }
        return instance;
    }

    public synchronized boolean sendAddFriend(int uid, int source, Activity activity) {
        this.uid = uid;
        // The int is narrowed to a byte, so only its low 8 bits reach the wire: 257 is sent as 1.
        this.source = (byte) source;
        this.activity = new WeakReference<>(activity);
        return send();
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        buffer.writeInt(uid);
        buffer.writeByte(source);
        return true;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        int userId = buffer.readInt();
        byte kind = buffer.readByte();
        // The result byte is sign-extended into the int, so a byte of 0xFF becomes -1.
        int result = buffer.readByte();
        if (kind == 0) {
            EventBus.getDefault().post(ActivityIntPair.of(userId, result, 0, activity));
        } else {
            EventBus.getDefault().post(IntPairReadOnly.of(userId, result));
        }
    }
}
