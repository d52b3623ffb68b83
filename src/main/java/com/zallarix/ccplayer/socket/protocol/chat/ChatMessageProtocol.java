package com.zallarix.ccplayer.socket.protocol.chat;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.protocol.chat.message.ReceiveP2P;

/**
 * Sends a message of a session. Body: byte session type, int target id, int client message id,
 * byte message type, UTF-8 message. The server answers with ConfirmChatProtocol; a message
 * relayed back under this cmd is read like ReceiveP2P.
 */
public class ChatMessageProtocol extends BaseProtocol {
    public static int protocolId = 0x421;
    private static ChatMessageProtocol instance;

    private Whisper whisper;

    private ChatMessageProtocol(int protocolId) {
        super(protocolId);
    }

    public static ChatMessageProtocol getInstance() {
        if (instance == null) {
            instance = new ChatMessageProtocol(protocolId);
        }
        return instance;
    }

    /** Sends the whisper and arms the confirmation timeout of ConfirmChatProtocol. */
    public synchronized boolean sendWhisper(Whisper whisper) {
        // writeBody reads this field, so it is set before send(). synchronized keeps two senders
        // from mixing their whispers.
        this.whisper = whisper;
        ConfirmChatProtocol.getInstance().sendWhisper(whisper);
        return send();
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        // The casts keep only the low 8 bits, so a session or message type above 255 would wrap.
        buffer.writeByte((byte) whisper.getSessionType());
        buffer.writeInt(whisper.getRightId());
        buffer.writeInt(whisper.getId());
        buffer.writeByte((byte) whisper.getMsgType());
        buffer.writeUtf8String(whisper.getMessage());
        return true;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        ReceiveP2P.getInstance().parseResponse(buffer);
    }
}
