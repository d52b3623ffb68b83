/*
 * Message callback that ProtocolHandler registers on its dispatcher. Every message, whatever its
 * arguments, triggers one dispatchPending call, so at most one queued packet is handled per
 * message.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.MessageCallback;

class ProtocolHandlerCallback implements MessageCallback {
    final ProtocolHandler owner;

    ProtocolHandlerCallback(ProtocolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(int messageArg1, int messageArg2, Object messageObj) {
        this.owner.dispatchPending();
    }
}
