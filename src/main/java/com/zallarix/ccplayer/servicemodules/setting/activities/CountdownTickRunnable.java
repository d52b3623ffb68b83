/*
 * A single UI-thread tick posted by CountdownRunnable; it calls onCountdownTick on the activity
 * reached through the countdown that created it.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

class CountdownTickRunnable implements Runnable {

    final CountdownRunnable countdown;

    CountdownTickRunnable(CountdownRunnable runnable){
        this.countdown = runnable;
    }

    @Override
    public void run() {
        countdown.activity.onCountdownTick();
    }
}
