package com.zallarix.ccplayer.socket.protocol.chat;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Loads the history of a session. Request: byte session type, int target id, int server time
 * (seconds) the messages are older than (0 for the newest), short count. Answer: byte session
 * type, int target id, short count, then per message int sender id, int server id, int server
 * time, byte message type, UTF-8 message. The loaded whispers are posted as one list.
 */
public class HistoryChatProtocol extends BaseProtocol {
    public static int protocolId = 0x51f;
    private static HistoryChatProtocol instance;

    private int sessionType;
    private int targetId;
    private int beforeTime;
    private int count;

    protected HistoryChatProtocol(int protocolId) {
        super(protocolId);
    }

    public static HistoryChatProtocol getInstance() {
        if (instance == null) {
            instance = new HistoryChatProtocol(protocolId);
        }
        return instance;
    }

    /** The kind of history this protocol loads: 0 a session's messages. */
    protected int cancelTimer() {
        return 0;
    }

    /**
     * beforeTime 0 asks for the newest messages. count goes out as a 16-bit short.
     */
    public boolean loadHistory(int sessionType, int targetId, int beforeTime, int count) {
        this.sessionType = sessionType;
        this.targetId = targetId;
        this.beforeTime = beforeTime;
        this.count = count;
        return send();
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        buffer.writeByte((byte) sessionType);
        buffer.writeInt(targetId);
        buffer.writeInt(beforeTime);
        buffer.writeShort(count);
        return true;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        int type = buffer.readByte();
        int target = buffer.readInt();
        int size = buffer.readUnsignedShort();
        // The list is presized to the declared count, 0..65535 from the unsigned short.
        ArrayList<Whisper> whispers = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Session type and target come once per answer and are copied into every whisper.
            Whisper whisper = new Whisper();
            whisper.setSessionType(type);
            whisper.setRightId(target);
            // These reads follow the wire order; moving any of them misreads this and every later
            // message.
            whisper.setSenderId(buffer.readInt());
            whisper.setServiceId(buffer.readInt());
            whisper.setServiceTime(buffer.readInt());
            whisper.setMsgType(buffer.readByte());
            whisper.setMessage(buffer.readUtf8String());
            whispers.add(whisper);
        }
        // An answer with count 0 still posts an empty list.
        EventBus.getDefault().post(whispers);
    }
}
