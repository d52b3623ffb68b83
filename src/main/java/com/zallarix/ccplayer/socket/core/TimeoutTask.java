/*
 * Delayed task that calls notifyUpdate on its protocol's timer when no reply has arrived yet.
 */
package com.zallarix.ccplayer.socket.core;

class TimeoutTask implements Runnable {
    final BaseProtocol protocol;

    TimeoutTask(BaseProtocol p) {
        protocol = p;
    }

    @Override
    public void run() {
        if (!this.protocol.sent) {
            this.protocol.timer.notifyUpdate();
        }
    }
}
