/*
 * Runnable that carries a disconnect error and code and, when run, forwards both to the server's
 * listener; it does nothing if no listener is set.
 */
package com.zallarix.ccplayer.socket.core;

class ErrorCallbackTask implements Runnable {
    final NodeServer server;
    final Exception error;
    final int code;

    ErrorCallbackTask(NodeServer server, Exception exception, int code) {
        this.server = server;
        this.error = exception;
        this.code = code;
    }

    @Override
    public void run() {
        if (server.listener != null) {
            server.listener.onDisconnected(error, code);
        }
    }
}
