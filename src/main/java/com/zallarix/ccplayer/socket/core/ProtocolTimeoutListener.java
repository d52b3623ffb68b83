/*
 * Timer callback that calls its protocol's onRespondTimeOut, but only while sent is still false,
 * meaning no reply has arrived.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.MessageCallback;

class ProtocolTimeoutListener implements MessageCallback {
    final BaseProtocol protocol;

    ProtocolTimeoutListener(BaseProtocol p) {
        protocol = p;
    }

    @Override
    public void onMessage(int messageArg1, int messageArg2, Object messageObj) {
        if (!this.protocol.sent) {
            this.protocol.onRespondTimeOut();
        }
    }
}
