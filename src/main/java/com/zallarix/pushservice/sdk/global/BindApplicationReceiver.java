/*
 * Turns a bind broadcast into a bindApplication call on the service's device manager. When the
 * broadcast names no package, it binds the package of the receiving context instead.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.IntentParams;

/* Receives the bind request of an application and answers it with the device data. */
public class BindApplicationReceiver extends BroadcastReceiver {
    private final ZallarixPushService mPushService;

    public BindApplicationReceiver(ZallarixPushService service) {
        mPushService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra(IntentParams.BIND_APPLICATION_PACKAGE_NAME);
        mPushService.mGlobalDeviceManager.bindApplication(packageName != null ? packageName : context.getPackageName());
    }
}
