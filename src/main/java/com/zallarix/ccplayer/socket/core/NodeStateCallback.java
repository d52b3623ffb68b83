/*
 * Listener that SocketConnectManager installs on its NodeServer to turn connection events into
 * account state and reconnect timers. On a disconnect it may mark the account DROPPED. For an
 * unexpected drop (a non-null error with code 0), it also posts a DROPPED event and, if the
 * network is up and no retries have been counted yet, starts the 10-second failure timer. On a
 * successful connect it resets the manager's retry count and first-connect flag.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.Account.State;
import com.zallarix.ccplayer.servicemodules.session.events.AccountStateHolder;
import com.zallarix.ccplayer.socket.protocol.chat.ConnectProtocol;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

class NodeStateCallback implements NodeServer.ConnectionListener {
    final SocketConnectManager manager;

    NodeStateCallback(SocketConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDisconnected(Exception e, int type) {
        Account account = AppContext.getInstance().getAccount();

        if (account != null) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager nsStateChangedCallBack onNSDisConnected start exception= " + e + " " + account.getState() + " currentConnectCount = " + this.manager.connectCount
                        + " code = " + type + " isFirst = " + this.manager.firstConnect);
            }

            // Because && binds tighter than ||, the account is dropped whenever code is 1 or the
            // network is down, whatever its state. Otherwise it is dropped only if it is neither
            // OTHER_LOGIN nor OFFLINE and one of these holds: more than five retries have run,
            // this is not the first connect, or there is no error with code 0. Example: first
            // connect, count 2, an error set, code 0 and the network up leaves the state
            // unchanged.
            if (account.getState() != State.OTHER_LOGIN && account.getState() != State.OFFLINE
                    && (this.manager.connectCount > 5 || !this.manager.firstConnect || (e == null && type == 0)) || type == 1 || !NetworkUtils.isNetworkAvailable()) {
                account.setState(State.DROPPED);
            }

            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager nsStateChangedCallBack onNSDisConnected  end exception= " + e + " " + account.getState());
            }

            if (e != null && type == 0) {
                // 未通知服务器意外断开，启动轮询
                EventBus.getDefault().post(AccountStateHolder.of(State.DROPPED));

                // A connectCount of 0 means the failure timer is not already counting retries;
                // startTimer(false) also cancels the success timer, which resets the count to 0.
                if (NetworkUtils.isNetworkAvailable() && this.manager.connectCount == 0) {
                    this.manager.startTimer(false);
                }
            }
        }
    }

    // 已连接上服务器
    @Override
    public void onSendStatus(boolean b) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "connect nsStateChangedCallBack onNSConnected " + b);
        }

        // Both resets happen even when b is false; only the ConnectProtocol timer cancel depends
        // on b.
        this.manager.connectCount = 0;
        this.manager.firstConnect = false;
        if (b) {
            ConnectProtocol.getInstance().cancelTimer();
        }
    }
}
