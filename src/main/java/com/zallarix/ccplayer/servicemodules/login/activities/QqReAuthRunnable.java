/*
 * Calls Tencent.reAuth with scope "all" and the activity's qqListener, which is read at run time,
 * so the call can be posted to run later.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import com.tencent.tauth.Tencent;

/**
 * 重新授权
 */
class QqReAuthRunnable implements Runnable {

    final LoginControlActivity activity;
    final Tencent tencent;

    QqReAuthRunnable(LoginControlActivity activity, Tencent tencent) {
        this.activity = activity;
        this.tencent = tencent;
    }

    @Override
    public void run() {
        tencent.reAuth(activity, "all", activity.qqListener);
    }
}
