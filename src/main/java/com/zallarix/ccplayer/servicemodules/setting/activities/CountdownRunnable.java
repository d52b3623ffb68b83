/*
 * Background loop that posts a CountdownTickRunnable to the UI thread once per second while
 * activity.countdownSeconds stays positive. The loop only reads the count, so it ends once the
 * count drops to zero or below.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.os.SystemClock;

class CountdownRunnable implements Runnable {

    final SettingBindAcctActivity activity;

    CountdownRunnable(SettingBindAcctActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        while(activity.countdownSeconds > 0){
            activity.runOnUiThread(new CountdownTickRunnable(this));
            // The sleep happens after each post, so the first tick reaches the UI thread
            // immediately rather than one second in.
            SystemClock.sleep(1000L);
        }
    }
}
