package com.zallarix.ccplayer.socket.protocol.chat.message;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;

import org.greenrobot.eventbus.EventBus;

/**
 * A message of another user to the account (person to person). Body: byte session type, int
 * sender id, int server id, int server time (seconds), byte message type, UTF-8 message. The
 * whisper is posted on the event bus.
 */
public class ReceiveP2P extends BaseProtocol {
    public static int protocolId = 0x422;
    private static ReceiveP2P instance;

    private ReceiveP2P(int protocolId) {
        super(protocolId);
    }

    public static ReceiveP2P getInstance() {
        if (instance == null) {
            instance = new ReceiveP2P(protocolId);
        }
        return instance;
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        Whisper whisper = new Whisper();
        whisper.setSessionType(buffer.readByte());
        whisper.setSenderId(buffer.readInt());
        whisper.setRightId(whisper.getSenderId());
        whisper.setServiceId(buffer.readInt());
        whisper.setServiceTime(buffer.readInt());
        whisper.setMsgType(buffer.readByte());
        whisper.setMessage(buffer.readUtf8String());
        EventBus.getDefault().post(whisper);
    }
}
