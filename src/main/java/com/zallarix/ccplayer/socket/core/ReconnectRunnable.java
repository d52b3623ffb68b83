/*
 * Runnable that reconnect2 runs inline or hands to TaskManager.runUI, so that reconnectInner2 runs
 * off the caller's path.
 */
package com.zallarix.ccplayer.socket.core;

class ReconnectRunnable implements Runnable {
    final SocketConnectManager manager;

    ReconnectRunnable(SocketConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.reconnectInner2();
    }
}
