/*
 * Receives the push service's own broadcasts and system broadcasts through one receiver and hands
 * each to a matching handler object. The constructor registers this receiver twice with the
 * service, once for the custom and connectivity actions and once for package installs. It then
 * creates the handlers, each bound to the same service. The alarm handler is supplied later
 * through the setter. onDestroy undoes the registration and tears down that alarm handler.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zallarix.pushservice.sdk.shared.LogProxy;

import org.slf4j.Logger;

public class PushServiceSideReceiver extends BroadcastReceiver {
    private static Logger mLogger = LogProxy.getLogger(PushServiceSideReceiver.class);

    private ZallarixPushService mZallarixPushService;

    private BindApplicationReceiver mBindApplicationReceiver;
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    private JoinGroupReceiver mJoinGroupReceiver;
    private QuitGroupReceiver mQuitGroupReceiver;
    private NewAppInstalledReceiver mNewAppInstalledReceiver;

    /**
     * Stays null until setAlarmReceiver is called, so ping-wake broadcasts arriving before then
     * are dropped.
     */
    private AlarmReceiver mAlarmReceiver;

    public void setAlarmReceiver(AlarmReceiver alarmReceiver) {
        mAlarmReceiver = alarmReceiver;
    }


    public PushServiceSideReceiver(ZallarixPushService service) {
        mZallarixPushService = service;

        // Only these actions are accepted under the permission check applied at registration.
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.zallarix.pushservice.sdk.action.BIND_PUSH_APPLICATION");
        filter.addAction("com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE");

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.zallarix.pushservice.sdk.action.RETRY_NETWORK");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.zallarix.pushservice.sdk.action.JOIN_GROUPS");
        filter.addAction("com.zallarix.pushservice.sdk.action.QUIT_GROUPS");

        // Kept as a separate filter because adding a data scheme makes a filter match only intents
        // carrying that scheme. Data-less broadcasts such as connectivity changes would then stop
        // matching if they shared this filter.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");


        // Senders must hold the service package's PUSH_SERVICE permission. The null handler
        // argument means onReceive runs on the main thread.
        mZallarixPushService.registerReceiver(this, filter, mZallarixPushService.getPackageName() + ".permission.PUSH_SERVICE", null);
        // Registered without a permission, so package-added broadcasts from the system are not
        // filtered out by a permission check.
        mZallarixPushService.registerReceiver(this, packageFilter);



        mBindApplicationReceiver = new BindApplicationReceiver(mZallarixPushService);
        mConnectionChangeReceiver = new ConnectionChangeReceiver(mZallarixPushService);
        mJoinGroupReceiver = new JoinGroupReceiver(mZallarixPushService);
        mQuitGroupReceiver = new QuitGroupReceiver(mZallarixPushService);
        mNewAppInstalledReceiver = new NewAppInstalledReceiver(mZallarixPushService);
    }

    public void unregisterReceiver(){
        mZallarixPushService.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.zallarix.pushservice.sdk.action.BIND_PUSH_APPLICATION":
                mBindApplicationReceiver.onReceive(context, intent);
                break;
            // This literal equals ConnectivityManager.CONNECTIVITY_ACTION, so it matches the
            // action registered in the filter.
            case "android.net.conn.CONNECTIVITY_CHANGE":
            case Intent.ACTION_SCREEN_ON:
            case "com.zallarix.pushservice.sdk.action.RETRY_NETWORK":
                mConnectionChangeReceiver.onReceive(context, intent);
                break;
            case "com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE":
                if(mAlarmReceiver != null){
                    mAlarmReceiver.onReceive(context,intent);
                }
                break;
            case "com.zallarix.pushservice.sdk.action.JOIN_GROUPS":
                mJoinGroupReceiver.onReceive(context, intent);
                break;
            case "com.zallarix.pushservice.sdk.action.QUIT_GROUPS":
                mQuitGroupReceiver.onReceive(context, intent);
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                mNewAppInstalledReceiver.onReceive(context,intent);
                break;
        }
    }



    /**
     * Stops broadcast delivery first, so no ping-wake can reach the alarm handler while or after
     * it is destroyed.
     */
    public void onDestroy(){
        unregisterReceiver();
        if(mAlarmReceiver != null){
            mAlarmReceiver.onDestroy();
        }

    }
}
