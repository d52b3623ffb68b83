/*
 * Forwards each ping-alarm broadcast to the MQTT comms, whose checkForActivity decides whether a
 * ping is due. After onDestroy drops the comms, later alarms do nothing.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.eclipse.paho.client.mqttv3.internal.ClientComms;

/* Sends the due keep-alive ping when the ping alarm goes off. */
public class AlarmReceiver extends BroadcastReceiver {
    private ClientComms mComms;

    AlarmReceiver(ClientComms comms) {
        mComms = comms;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mComms != null) {
            mComms.checkForActivity();
        }
    }

    public void onDestroy() {
        mComms = null;
    }
}
