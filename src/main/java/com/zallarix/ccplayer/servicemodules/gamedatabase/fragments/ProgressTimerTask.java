/*
 * Timer task that raises the fragment's shared progress counter by one per run, holds it at 99
 * once it reaches 100, and posts message 2 to the fragment's handler.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.fragments;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final DataBaseFragment fragment;
    ProgressTimerTask(DataBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        int progress = ++this.fragment.progress;
        if (progress >= 100) {
            this.fragment.progress = 99;
        }

        this.fragment.getHandler().sendEmptyMessage(2);
    }
}
