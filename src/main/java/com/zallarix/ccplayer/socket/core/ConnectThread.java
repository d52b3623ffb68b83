/*
 * Background thread that opens one connection to a NodeServer address and then pumps it every 50
 * ms until the connected flag is cleared or pumping throws. A failed connect marks the server
 * DROPPED and reports through disconnect with code 0. During the loop, an IOException clears
 * connected and reports code 0, while any other exception reports code 1. The thread reads and
 * writes the NodeServer fields connected, sendPending and lastHeartbeatTime directly, so clearing
 * connected from elsewhere is what stops the loop.
 */
package com.zallarix.ccplayer.socket.core;

import android.os.SystemClock;

import com.zallarix.util.AppLogger;

import java.io.IOException;

class ConnectThread extends Thread {
    final NodeServer server;
    final String address;

    ConnectThread(final NodeServer server, String address) {
        this.server = server;
        this.address = address;
    }

    @Override
    public void run() {
        if (AppLogger.isLogEnabled()) {
            AppLogger.debug("HomeActivity", "NodeServer start connecting \u5f00\u59cb\u8fde\u63a5\u65f6\u95f4 \uff1a" + NodeServer.lastConnectTime);
        }

        try {
            server.connectToServer(address);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "NodeServer connected");
            }
        } catch (IOException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
            server.setState(NodeServer.State.DROPPED);
            // The IOException itself is only logged; the disconnect receives a new exception
            // carrying a fixed message instead.
            server.disconnect(new Exception("\u7f51\u7edc\u9519\u8bef"), 0);
            return;
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
            // Like the IOException case, this marks the server dropped and returns without
            // entering the poll loop.
            server.setState(NodeServer.State.DROPPED);
            server.disconnect(e, 0);
            return;
        }

        // These three writes happen only after connectToServer returned normally, so the loop
        // below never runs after a failed connect.
        server.lastHeartbeatTime = System.currentTimeMillis();
        server.connected = true;
        server.sendPending = true;

        final int step = 50;
        do {
            // When another thread clears connected, the loop ends here and the thread exits
            // without calling disconnect itself.
            if (!server.connected) {
                server.connected = false;
                break;
            }

            try {
                server.pump();
            } catch (IOException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
                server.connected = false;
                server.disconnect(new Exception("\u7f51\u7edc\u9519\u8bef"), 0);
                break;
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
                // Non-IO failures are reported with code 1 instead of 0, and connected is left
                // unchanged here.
                server.disconnect(e, 1);
                break;
            }

            // The fixed 50 ms pause limits polling to about 20 pump calls per second.
            SystemClock.sleep(step);
        } while (true);
    }
}
