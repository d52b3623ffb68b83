/*
 * Process-wide singleton that owns the NodeServer and decides when to connect, drop and retry.
 * reconnect2 checks the config, visitor status and uid, then runs reconnectInner2. That method
 * calls checkNsServer2, which sets CONNECTING and connects with the account's key when the account
 * is not ONLINE, OTHER_LOGIN or OFFLINE and has a token. Two java.util.Timers drive retries: a
 * failure timer every 10 s that allows five attempts before marking the account DROPPED, and a
 * success timer every 180 s; starting one cancels the other. connectCount and firstConnect are
 * shared with NodeStateCallback, which reads them on disconnect and resets them on connect.
 */
package com.zallarix.ccplayer.socket.core;

import android.os.Looper;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.Account.State;
import com.zallarix.ccplayer.servicemodules.session.events.AccountStateHolder;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class SocketConnectManager {

    /**
     * Null if NodeServer construction threw in initServer; the methods that use it check for null
     * first.
     */
    private NodeServer server;

    private Timer connectSuccessTimer;
    private Timer connectFailTimer;
    private TimerTask successTask;
    private TimerTask failTask;
    private ExecutorService executor;
    /**
     * Number of failure-timer ticks since the last reset; a successful connect and
     * cancelConnectSuccessTimer set it back to 0.
     */
    int connectCount = 0;
    /**
     * True until a connection succeeds, and again after closeNsAndConnect or notifyNetError.
     * NodeStateCallback reads it so that a failed first attempt alone does not drop the account.
     */
    boolean firstConnect = true;

    private Runnable reconnectRunnable = new ReconnectRunnable(this);
    /**
     * Kept as a single instance so that removeRunUI can remove the same object that runUIDelayed
     * scheduled.
     */
    private Runnable closeNsRunnable = new CloseNsTask(this);

    private SocketConnectManager() {
    }

    public static SocketConnectManager getInstance() {
        return SingletonHolder.instance;
    }

    private void initServer() {
        // Catching Throwable means any error from the constructor leaves server null instead of
        // failing SingletonHolder's initialization.
        try {
            this.server = new NodeServer();
        } catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.warnWithStack("SocketConnectManager", e);
            }
            this.server = null;
        }

        if (this.server != null) {
            NodeStateCallback callback = new NodeStateCallback(this);
            this.server.setListener(callback);
        }
    }

    public void onDataReady() {
    }

    public void setSocketConnected(boolean isConnected) {
        if (this.server != null) {
            // ProtocolHandler.setConnected also sets encryptPending, and a true value lets buffers
            // that need encryption pass pollSendBuffer.
            this.server.getProtocolHandler().setConnected(isConnected);
        }
    }

    public void registerProtocol(BaseProtocol protocol) {
        if (this.server != null) {
            this.server.registerProtocol(protocol);
        }
    }

    public void connectTo(String key) {
        if (this.server != null) {
            this.server.setJniKey(key);
        }
    }

    public void reconnect2() {
        AppConfigManager appConfig = AppConfigManager.getInstance();
        if (appConfig.isSocketEnabled()) {
            // Visitors are skipped; a missing account is handled by the null check below.
            if (AppContext.getInstance().getAccount() != null && AppContext.getInstance().getAccount().isVisitor()) {
                return;
            }
            final Account account = AppContext.getInstance().getAccount();
            // A uid of 0 is skipped along with a missing account.
            if (account != null && account.getUid() != 0) {

                State accountState = account.getState();
                if (AppLogger.isLogEnabled()) {
                    AppLogger.info("HomeActivity", "SocketConnectManager reconnect() account state= " + accountState + " current thread id = " + Thread.currentThread().getId() + " name = "
                            + Thread.currentThread().getName());
                }

                // A null state becomes OFFLINE before reconnectInner2 reads it, so that path then
                // does nothing.
                if (accountState == null) {
                    accountState = State.OFFLINE;
                    account.setState(accountState);
                }

                // Runs inline when already on the main looper; otherwise the runnable goes to
                // TaskManager.runUI.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    this.reconnectRunnable.run();
                } else {
                    TaskManager.runUI(this.reconnectRunnable);
                }
            }
        }
    }

    final void reconnectInner2() {
        final Account account = AppContext.getInstance().getAccount();
        // Assumes a non-null account: reconnect2 checks this, but a direct caller must too.
        State and_state = account.getState();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager reconnectInner() account state= " + account.getState());
        }

        // Example: DROPPED or CONNECTING with a token connects, ONLINE only reposts the current
        // state, and OTHER_LOGIN, OFFLINE or an empty token does nothing.
        if (and_state != State.ONLINE && and_state != State.OTHER_LOGIN && and_state != State.OFFLINE && !TextUtils.isEmpty(account.getToken())) {
            this.checkNsServer2();
        } else {
            if (and_state == State.ONLINE) {
                EventBus.getDefault().post(AccountStateHolder.of(AppContext.getInstance().getAccount().getState()));
            }
        }
    }

    public void checkNsServer2() {
        if (this.server == null) {
            return;
        }
        AppConfigManager appConfig = AppConfigManager.getInstance();
        if (appConfig.isSocketEnabled()) {
            // Repeats reconnect2's checks, because this public method can also be called directly.
            if (AppContext.getInstance().getAccount() != null && AppContext.getInstance().getAccount().isVisitor()) {
                return;
            }
            final Account account = AppContext.getInstance().getAccount();
            if (account == null || account.getUid() == 0) {
                return;
            }

            if (AppLogger.isLogEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager checkNsServer() account state= " + account.getState());
            }
            account.setState(State.CONNECTING);

            // Key preference is acct, then server acct, then token; empty strings count as absent.
            String key;
            if (!TextUtils.isEmpty(account.getAcct())) {
                key = account.getAcct();
            } else if (!TextUtils.isEmpty(account.getServerAcct())) {
                key = account.getServerAcct();
            } else {
                key = account.getToken();
            }

            long startTime = System.currentTimeMillis();
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager checkNsServer thread id = " + Thread.currentThread().getId() + " start time = " + startTime);
            }
            // The log that follows measures how long connect blocked the calling thread.
            this.server.connect(key);
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager checkNsServer thread id = " + Thread.currentThread().getId() + "  end time = " + (System.currentTimeMillis() - startTime));
            }
        }
    }

    public void scheduleCloseNs() {
        // 180000 ms is three minutes; cancelCloseNs removes this same runnable.
        TaskManager.runUIDelayed(this.closeNsRunnable, 180000L);
    }

    public void cancelCloseNs() {
        TaskManager.removeRunUI(this.closeNsRunnable);
    }

    public void closeNsAndConnect() {
        if (this.server != null) {
            // When this reaches NodeStateCallback.onDisconnected, a null error with code 0 drops
            // the account unless it is OTHER_LOGIN or OFFLINE. It also skips the DROPPED event and
            // the timer restart, because the error is null.
            this.server.disconnect(null, 0);
        }

        this.cancelAllTimers();
        // The next connection is treated as a first attempt again.
        this.firstConnect = true;
        if (this.executor != null) {
            this.executor.shutdown();
        }
    }

    public void notifyNetError() {
        if (this.server != null) {
            // When code 1 reaches NodeStateCallback.onDisconnected, the account is marked DROPPED
            // whatever its state.
            this.server.disconnect(new Exception(AppInfoUtil.getString2(R.string.net_error_tips)), 1);
        }

        this.cancelAllTimers();
        this.firstConnect = true;
    }


    final void startTimer(boolean isConnectSuccess) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager startTimer isConnectSuccess " + isConnectSuccess + " connectFailTimer = " + this.connectFailTimer + " connectSuccessTimer ="
                    + this.connectSuccessTimer);
        }

        // At most one of the two timers exists at a time, because starting either one cancels the
        // other.
        if (isConnectSuccess) {
            this.cancelConnectFailTimer();
            // If the requested timer already exists, nothing happens, so repeated starts do not
            // reset its schedule.
            if (this.connectSuccessTimer == null) {
                this.connectSuccessTimer = new Timer();
                if (this.successTask == null) {

                    this.successTask = new ReconnectTimerTask(true);
                    // First run after 180 s, then every 180 s.
                    this.connectSuccessTimer.schedule(this.successTask, 180000L, 180000L);
                }
            }
        } else {
            // Cancelling the success timer also zeroes connectCount, so the failure sequence
            // counts from 0.
            this.cancelConnectSuccessTimer();
            if (this.connectFailTimer == null) {
                this.connectFailTimer = new Timer();
                if (this.failTask == null) {
                    this.failTask = new ReconnectTimerTask(false);
                    // First run after 10 s, then every 10 s; each tick counts one attempt.
                    this.connectFailTimer.schedule(this.failTask, 10000L, 10000L);
                }
            }
        }
    }

    private void cancelConnectFailTimer() {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager cancelConnectFailTimer mReconnectFailTimerTask " + this.failTask);
        }
        // Timer.cancel ends the timer's thread, and both references are cleared so that startTimer
        // creates fresh ones.
        if (this.failTask != null) {
            this.failTask.cancel();
            this.failTask = null;
        }
        if (this.connectFailTimer != null) {
            this.connectFailTimer.cancel();
            this.connectFailTimer = null;
        }
    }

    private void cancelConnectSuccessTimer() {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", "SocketConnectManager cancelConnectSuccessTimer mReconnectSuccessTimerTask " + this.successTask);
        }
        if (this.successTask != null) {
            this.successTask.cancel();
            this.successTask = null;
        }
        if (this.connectSuccessTimer != null) {
            this.connectSuccessTimer.cancel();
            this.connectSuccessTimer = null;
        }
        // Only this cancel path resets connectCount; cancelConnectFailTimer leaves it as it is.
        this.connectCount = 0;
    }

    private void cancelAllTimers() {
        this.cancelConnectFailTimer();
        this.cancelConnectSuccessTimer();
    }

    private static class ReconnectTimerTask extends TimerTask {
        boolean isConnectSuccess;
        private boolean started = false;

        ReconnectTimerTask(boolean isConnectSuccessed) {
            this.isConnectSuccess = isConnectSuccessed;
        }

        @Override
        public void run() {
            // Looper.prepare may be called only once per thread, and a Timer runs all of its ticks
            // on one thread, so the flag guards the call.
            if (!this.started) {
                this.started = true;
                Looper.prepare();
            }

            boolean isNetWorkAble = NetworkUtils.isNetworkAvailable();
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("HomeActivity", "SocketConnectManager ReconnectTimerTask  run() isNetworkAble " + isNetWorkAble + " currentConnectCount = " + SocketConnectManager.getInstance().connectCount
                        + " isConnectSuccess = " + this.isConnectSuccess);
            }

            // Only failure ticks are counted; success ticks reconnect whenever the network is up.
            if (!this.isConnectSuccess) {
                SocketConnectManager.getInstance().connectCount += 1;
            }

            int currentConnectCount = SocketConnectManager.getInstance().connectCount;

            if (isNetWorkAble) {
                // Example: failure ticks with the network up give counts 1 to 5, each
                // reconnecting. At count 6 the account is marked DROPPED unless it is OTHER_LOGIN
                // or OFFLINE, and the failure timer is cancelled.
                if (this.isConnectSuccess || currentConnectCount <= 5) {
                    SocketConnectManager.getInstance().reconnect2();

                } else {
                    // 重连次数大于5次
                    Account account = AppContext.getInstance().getAccount();
                    if (account.getState() != State.OTHER_LOGIN && account.getState() != State.OFFLINE && currentConnectCount > 5) {
                        account.setState(State.DROPPED);
                    }

                    SocketConnectManager.getInstance().cancelConnectFailTimer();
                }
            } else {
                // Without network no attempt is made, but the tick still counts toward the five;
                // the current state is reposted.
                Account account = AppContext.getInstance().getAccount();
                EventBus.getDefault().post(AccountStateHolder.of(account.getState()));
            }
        }
    }

    /**
     * Holder idiom: the JVM creates the instance and runs initServer once, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static final SocketConnectManager instance;

        static {
            instance = new SocketConnectManager();
            instance.initServer();
        }
    }
}
