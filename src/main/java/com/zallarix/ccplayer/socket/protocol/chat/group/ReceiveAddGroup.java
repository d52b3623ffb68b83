package com.zallarix.ccplayer.socket.protocol.chat.group;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.util.AppLogger;

/**
 * The notice of being added to a group, pushed by the server. The app registers it so that the frame is taken off the stream;
 * nothing in the app reads its body, which is only logged by length.
 */
public class ReceiveAddGroup extends BaseProtocol {
    public static int protocolId = 0x602;
    private static ReceiveAddGroup instance;

    private ReceiveAddGroup(int protocolId) {
        super(protocolId);
    }

    public static ReceiveAddGroup getInstance() {
        if (instance == null) {
            instance = new ReceiveAddGroup(protocolId);
        }
        return instance;
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        // Writes no body; this cmd only comes from the server.
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // The check skips building the log string when debug logging is off.
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("ReceiveAddGroup", "received " + buffer.getDataLength() + " bytes");
        }
    }
}
