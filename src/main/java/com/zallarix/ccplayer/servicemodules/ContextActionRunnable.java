/*
 * Keeps a context and a payload until run, then hands both to
 * SplashSwitchControlHelper.openLoginActivity unchanged.
 */
package com.zallarix.ccplayer.servicemodules;

import android.content.Context;

/**
 * Opens the login page after the splash padding delay.
 */
final class ContextActionRunnable implements Runnable {
    final Context context;
    final String payload;

    ContextActionRunnable(Context context, String payload) {
        this.context = context;
        this.payload = payload;
    }

    @Override
    public void run() {
        SplashSwitchControlHelper.openLoginActivity(context, payload);
    }
}
