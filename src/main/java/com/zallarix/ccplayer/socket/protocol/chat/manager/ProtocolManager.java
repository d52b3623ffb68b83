package com.zallarix.ccplayer.socket.protocol.chat.manager;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.servicemodules.session.events.CodedMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Session settings kept by the server. Body: byte operation (1 remark name, 2 top index), int
 * user id, then the UTF-8 remark or the int top index. The answer to a remark: unsigned short code
 * (0 success), byte operation, int user id and the remark, handed on as a CodedMessage (count: the
 * user id) to the screens that show the name.
 */
public class ProtocolManager extends BaseProtocol {
    public static int protocolId = 0x425;
    private static ProtocolManager instance;

    /**
     * These fields hold one request until writeBody reads them. The synchronized setters keep two
     * requests from mixing their values.
     */
    private byte operation;
    private int uid;
    private String remark;
    private int top;

    private ProtocolManager(int protocolId) {
        super(protocolId);
    }

    public static ProtocolManager getInstance() {
        if (instance == null) {
            instance = new ProtocolManager(protocolId);
        }
        return instance;
    }

    public static ProtocolManager getChatProtocol() {
        return getInstance();
    }

    public synchronized boolean setRemark(int uid, String remark) {
        this.operation = 1;
        this.uid = uid;
        this.remark = remark;
        return send();
    }

    public synchronized boolean setTop(int rid, int top) {
        this.operation = 2;
        // The top request sends the session's rid in the same int slot as the remark's user id.
        this.uid = rid;
        this.top = top;
        return send();
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        buffer.writeByte(operation);
        buffer.writeInt(uid);
        // Any operation other than 1 writes the int top index.
        if (operation == 1) {
            buffer.writeUtf8String(remark);
        } else {
            buffer.writeInt(top);
        }
        return true;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // The code is read first for every answer. Only a remark answer (byte 1) carries the user
        // and text; others are read no further and post nothing.
        int code = buffer.readUnsignedShort();
        if (buffer.readByte() == 1) {
            int user = buffer.readInt();
            EventBus.getDefault().post(CodedMessage.of(code, user, buffer.readUtf8String()));
        }
    }
}
