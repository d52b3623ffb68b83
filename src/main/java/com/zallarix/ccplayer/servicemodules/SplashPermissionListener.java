/*
 * Receives the splash permission result. A grant moves the splash activity on through goNext. A
 * denial finishes the activity, reports the shutdown through MobclickAgent and then ends the
 * process.
 */
package com.zallarix.ccplayer.servicemodules;

import android.os.Process;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.AppLogger;
import com.zallarix.util.StatisticsUtil;
import com.umeng.analytics.MobclickAgent;

class SplashPermissionListener implements PermissionCallback {

    final SplashActivity activity;

    /**
     * Creates permission callback bound to splash activity.
     *
     * @param permissionRequester permission launcher host
     */
    SplashPermissionListener(SplashActivity permissionRequester) {
        activity = permissionRequester;
    }

    /**
     * 同意时进入下一步
     */
    @Override
    public void onPermissionGranted() {
        activity.goNext();
    }

    /**
     * 拒绝之后退出APP, 静默退出
     */
    @Override
    public void onPermissionDenied() {
        activity.finish();

        try {
            // Anything the analytics call throws is caught and only logged at debug level, so the
            // process is still killed afterwards.
            MobclickAgent.onKillProcess(activity);
        } catch (Throwable throwable) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debugWithStack(StatisticsUtil.TAG, throwable);
            }
        }

        Process.killProcess(Process.myPid());
        System.exit(1);
    }

}
