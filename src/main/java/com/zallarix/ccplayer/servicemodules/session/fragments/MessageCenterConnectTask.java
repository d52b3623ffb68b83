/*
 * Runnable that, when run, has the shared SocketConnectManager instance report a network error; it
 * keeps the MessageCenterFragment it was created with.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import com.zallarix.ccplayer.socket.core.SocketConnectManager;

class MessageCenterConnectTask implements Runnable {

    final MessageCenterFragment fragment;

    MessageCenterConnectTask(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SocketConnectManager.getInstance().notifyNetError();
    }
}
