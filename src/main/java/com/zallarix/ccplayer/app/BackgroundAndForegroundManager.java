/*
 * Tracks whether the app is in the foreground by counting handleForeground calls minus
 * handleBackground calls in one shared counter. The step from 0 to 1 runs the foreground path,
 * which clears notifications and, only after an earlier background, cancels the scheduled socket
 * close and reconnects. The step from 1 to 0 flags the background and schedules the socket close.
 * The singleton is built lazily under double-checked locking.
 */
package com.zallarix.ccplayer.app;

import com.zallarix.ccplayer.notification.NotificationAlerter;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.util.AppLogger;

/**
 * 前后台控制管理类
 */
public class BackgroundAndForegroundManager {
    private static final String TAG = BackgroundAndForegroundManager.class.getSimpleName();
    private static BackgroundAndForegroundManager sInstance = null;
    /**
     * Set when the count reaches zero and cleared on the next return to the foreground, so the
     * first launch does not trigger a reconnect.
     */
    private boolean isBackgroundPre = false;

    private int mStartCount = 0;

    private BackgroundAndForegroundManager(){
        mStartCount = 0;
    }

    protected static void init() {
        if (null == sInstance) {
            synchronized (BackgroundAndForegroundManager.class) {
                if (null == sInstance) {
                    sInstance = new BackgroundAndForegroundManager();
                }
            }
        }
    }

    public static BackgroundAndForegroundManager getInstance() {
        init();
        return sInstance;
    }


    private void onApp2Foreground() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(TAG, " onApp2Foreground ");
        }
        NotificationAlerter.clearNotificationsAsync();
        if (isBackgroundPre) {
            isBackgroundPre = false;
            SocketConnectManager.getInstance().cancelCloseNs();
            SocketConnectManager.getInstance().reconnect2();
        }
    }

    private void onApp2Background() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(TAG, " onApp2Background ");
        }
        isBackgroundPre = true;
        SocketConnectManager.getInstance().scheduleCloseNs();
    }

    public boolean isAppOnTop() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(TAG, "isAppOnTop = " + (1 == mStartCount));
        }
        // True only at exactly one; with two overlapping foreground calls the count is 2 and this
        // returns false.
        return 1 == mStartCount;

    }

    /**
     * 前台计数减一
     */
    public void handleBackground() {
        --mStartCount;
        if (0 == mStartCount) {//程序到后台
            onApp2Background();
        }
    }

    /**
     * 前台计数加一
     */
    public void handleForeground() {
        ++mStartCount;
        if (1 == mStartCount) {
            onApp2Foreground();
        }
    }

    public int getStartCount() {
        return mStartCount;
    }


    public boolean isForgeground() {
        // mStartCount + 1 == 1 holds only when the count is 0, so this is true only while the
        // count is zero after a recorded background.
        if (mStartCount + 1 == 1 && isBackgroundPre) {
            return true;
        } else {
            return false;
        }
    }
}
