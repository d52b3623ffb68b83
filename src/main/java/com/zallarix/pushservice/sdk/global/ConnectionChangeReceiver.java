package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/* Retries the MQTT connection when the network returns, the screen turns on or the retry alarm goes off. */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private final ZallarixPushService mPushService;

    /**
     * Keeps the service to reach its connection manager on each broadcast.
     */
    public ConnectionChangeReceiver(ZallarixPushService service) {
        mPushService = service;
    }

    /**
     * Every broadcast this receiver gets is treated alike. A retry starts only while an active
     * network reports connected.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, info stays null and nothing is
        // retried.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            mPushService.mPushConnectionManager.retryConnection();
        }
    }
}
