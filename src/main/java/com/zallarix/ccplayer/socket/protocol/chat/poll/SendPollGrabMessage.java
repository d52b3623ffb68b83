package com.zallarix.ccplayer.socket.protocol.chat.poll;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.util.AppLogger;

/**
 * A grab of a poll, pushed by the server. The app registers it so that the frame is taken off the stream;
 * nothing in the app reads its body, which is only logged by length.
 */
public class SendPollGrabMessage extends BaseProtocol {
    public static int protocolId = 0x703;
    private static SendPollGrabMessage instance;

    private SendPollGrabMessage(int protocolId) {
        super(protocolId);
    }

    public static SendPollGrabMessage getInstance() {
        if (instance == null) {
            instance = new SendPollGrabMessage(protocolId);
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
        // The body is left unread. The debug check keeps the log text from being built when debug
        // logging is off.
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("SendPollGrabMessage", "received " + buffer.getDataLength() + " bytes");
        }
    }
}
