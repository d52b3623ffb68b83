/*
 * Runnable that reports a finished connection to the server's listener, doing nothing when no
 * listener is set. With debug logging on, it measures the milliseconds since
 * NodeServer.lastConnectTime, records that value with PerfStatsReporter and resets the timestamp.
 * It then calls onSendStatus(true).
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.AppLogger;
import com.zallarix.util.stats.PerfStatsReporter;

class ConnectTimeReporter implements Runnable {
    final NodeServer server;

    ConnectTimeReporter(NodeServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        if (server.listener != null) {
            if (AppLogger.isDebugEnabled()) {
                // Example: if lastConnectTime is 1000 and the clock reads 1350, the recorded time
                // is 350 ms; this timing is skipped entirely when debug logging is off.
                long time = System.currentTimeMillis() - NodeServer.lastConnectTime;
                if (AppLogger.isLogEnabled()) {
                    AppLogger.info("HomeActivity", "SocketConnectManager \u5df2\u7ecf\u8fde\u63a5\u4e0asocket \u8017\u65f6 \uff1a" + time);
                }
                NodeServer.lastConnectTime = System.currentTimeMillis();
                PerfStatsReporter.getInstance().recordTiming(10, time);
                NodeServer.lastConnectTime = System.currentTimeMillis();
            }

            server.listener.onSendStatus(true);
        }
    }
}
