/*
 * Implements paho's ping-sender contract with a one-shot RTC_WAKEUP alarm. init registers a
 * receiver bound to the client's comms and builds the broadcast intent. start arms the first alarm
 * one keep-alive interval ahead, schedule re-arms it for each delay the client asks for, and stop
 * cancels it. init must run first, since the other calls use its pending intent.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

/* Keep-alive pings of the MQTT client, woken by the alarm manager so that they survive sleep. */
class AlarmPingSender implements MqttPingSender {
    private final ZallarixPushService mService;
    private PendingIntent mPendingIntent;

    AlarmPingSender(ZallarixPushService service) {
        mService = service;
    }

    @Override
    public void init(ClientComms comms) {
        mService.mPushServiceSideReceiver.setAlarmReceiver(new AlarmReceiver(comms));
        Intent intent = new Intent("com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE");
        intent.setPackage(mService.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same pending intent each time, so a
        // new set replaces the pending alarm rather than adding one.
        mPendingIntent = PendingIntent.getBroadcast(mService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void start() {
        schedule(PushSettings.keepAliveInterval * 1000L);
    }

    @Override
    public void stop() {
        alarmManager().cancel(mPendingIntent);
    }

    @Override
    public void schedule(long delayInMilliseconds) {
        alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMilliseconds, mPendingIntent);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) mService.getSystemService(Context.ALARM_SERVICE);
    }
}
