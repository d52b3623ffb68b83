/*
 * Short-lived started service that turns its start intent into a broadcast limited to its own
 * package. The broadcast takes its action from the BROADCAST_ACTION extra and copies every extra
 * across. The service stops itself after each start and returns START_NOT_STICKY, so the system
 * does not recreate it after it is killed.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

@SuppressWarnings("WeakerAccess")
public class RequestService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            final Intent broadcast = new Intent();
            broadcast.putExtras(intent.getExtras());
            String action = intent.getStringExtra("BROADCAST_ACTION");
            broadcast.setAction(action);
            broadcast.setPackage(getPackageName());
            broadcast.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            sendBroadcast(broadcast);
        }
        stopSelf();
        return START_NOT_STICKY;
    }
}
