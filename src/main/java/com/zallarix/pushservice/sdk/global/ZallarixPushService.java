package com.zallarix.pushservice.sdk.global;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.zallarix.pushservice.sdk.shared.IntentParams;
import com.zallarix.pushservice.sdk.shared.LogProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;

/* The push service: keeps the device data, the MQTT connection and the receivers that drive them. */
public class ZallarixPushService extends Service {
    private static final Logger mLogger = LogProxy.getLogger(ZallarixPushService.class);

    GlobalDeviceManager mGlobalDeviceManager;
    PushConnectionManager mPushConnectionManager;
    /**
     * Receivers reach the managers through these fields, so they are package-visible.
     */
    PushServiceSideReceiver mPushServiceSideReceiver;
    /* Applications that asked to bind before the device data was ready */
    final List<String> queuedBindingApplicationPackages = new CopyOnWriteArrayList<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The setting push.server.url (e.g. http://127.0.0.1:8080) points the push server at this machine; its
        // dns answer names the broker. Unset, PushSettings' own addresses stay.
        String server = System.getProperty("push.server.url");
        if (server != null) {
            PushSettings.useCustomServerURL(server, server + "/dns");
        }
        // All three are assigned before the connection starts, so the receivers never find a field
        // still null.
        mGlobalDeviceManager = new GlobalDeviceManager(this);
        mPushConnectionManager = new PushConnectionManager(this);
        mPushServiceSideReceiver = new PushServiceSideReceiver(this);
        mPushConnectionManager.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts may pass a null intent, hence the check.
        if (intent != null && intent.hasExtra(IntentParams.BIND_APPLICATION_PACKAGE_NAME)) {
            mGlobalDeviceManager.bindApplication(intent.getStringExtra(IntentParams.BIND_APPLICATION_PACKAGE_NAME));
        }
        // After the system kills the service it is recreated, without the original intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /* Hands the service over to the selected package and stops this one. */
    void shouldStopSelf(String packageName) {
        mLogger.info("Handing push service over to " + packageName);
        Intent intent = new Intent();
        // Targets the same service class inside the selected package.
        intent.setComponent(new ComponentName(packageName, ZallarixPushService.class.getName()));
        // Without this flag the intent would not reach a package that is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Started before stopSelf, so the handover is queued before this service goes away.
        startService(intent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The receiver goes first, so no broadcast reaches a connection manager that is shutting
        // down.
        mPushServiceSideReceiver.onDestroy();
        mPushConnectionManager.onDestroy();
        super.onDestroy();
    }
}
