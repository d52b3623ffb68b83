package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.MessageCallback;

/**
 * Runs the protocol's timeout hook only if no response has arrived by the time it fires.
 */
class ProtocolTimeoutListener implements MessageCallback {
    final BaseProtocol protocol;

    ProtocolTimeoutListener(BaseProtocol p) {
        protocol = p;
    }

    @Override
    public void onMessage(int what, int arg1, Object arg2) {
        if (!this.protocol.sent) {
            this.protocol.onRespondTimeOut();
        }
    }
}
