/*
 * Runnable that SocketConnectManager posts with a three-minute delay through scheduleCloseNs; when
 * it fires, it hands off to closeNsAndConnect, which disconnects the server and cancels the
 * reconnect timers.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.AppLogger;

import java.util.TimerTask;

class CloseNsTask extends TimerTask {
    final SocketConnectManager manager;

    CloseNsTask(SocketConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager closeNsTask closeNs and connect");
        }
        this.manager.closeNsAndConnect();
    }
}
