/*
 * Drives periodic hot-patch checks for a HotPatchService. The constructor registers this receiver
 * for three actions on the service context and schedules a repeating wake-up alarm every 30
 * minutes. Each alarm broadcast triggers checkHotPatch; the reset action resets the check time and
 * then checks at once; the set-mode action passes a boolean to setHotPatchMode. The static helpers
 * let other code send the reset and set-mode broadcasts, and unregister drops the registration
 * taken in the constructor.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallarix.pushservice.sdk.shared.LogProxy;

import org.slf4j.Logger;

@SuppressWarnings("WeakerAccess")
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_ALARM = "hotpatchAction";
    public static final String ACTION_RESET = "hotpatchReset";
    public static final String ACTION_SET_MODE = "hotPatchSetMode";
    private static final long DEFAULT_TIME = 1800000; // 30 min
    private static Logger mLogger = LogProxy.getLogger(AlarmReceiver.class);
    private HotPatchService m_con;
    /**
     * -1 means no alarm has been scheduled yet, so the first call with any other interval
     * schedules one.
     */
    private long m_repeatedTimeInterval = -1;
    /**
     * Kept so that rescheduling can cancel the earlier alarm.
     */
    private PendingIntent m_lastPIntent = null;

    public AlarmReceiver(HotPatchService con) {
        m_con = con;
        // The same receiver is registered three times; one unregisterReceiver call removes all of
        // its filters.
        m_con.registerReceiver(this, new IntentFilter(ACTION_ALARM));
        m_con.registerReceiver(this, new IntentFilter(ACTION_RESET));
        m_con.registerReceiver(this, new IntentFilter(ACTION_SET_MODE));
        sendRepeatedAlarm(DEFAULT_TIME);
    }

    public void sendRepeatedAlarm(long timeInterval) {
        // Passing the interval already in use does nothing, so repeated calls do not restart the
        // schedule.
        if (m_repeatedTimeInterval != timeInterval) {
            mLogger.info("AlarmReceiver, sendRepeatedAlarm, " + m_repeatedTimeInterval + " -> " + timeInterval);
            m_repeatedTimeInterval = timeInterval;
            Intent intent = new Intent(ACTION_ALARM);
            // The same action and request code give a PendingIntent that matches the earlier one,
            // so cancelling the old one clears its alarm before the new schedule is set.
            PendingIntent pIntent = PendingIntent.getBroadcast(m_con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                AlarmManager alarmManager = (AlarmManager) m_con.getSystemService(Context.ALARM_SERVICE);
                if (m_lastPIntent != null) {
                    alarmManager.cancel(m_lastPIntent);
                }
                m_lastPIntent = pIntent;
                // The first fire is now, so a check runs right away and then about every interval
                // milliseconds; RTC_WAKEUP wakes the device. Repeating alarms are inexact on newer
                // platform levels.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), m_repeatedTimeInterval, pIntent);
            } catch (Exception e) {
                mLogger.info(e.getMessage());
            }
        }
    }

    /**
     * Implicit broadcast with no package set; any receiver registered for ACTION_RESET gets it,
     * this one included.
     */
    public static void sendResetAlarm(Context con) {
        Intent intent = new Intent();
        intent.setAction(ACTION_RESET);
        try {
            con.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendSetPatchModeAlarm(Context con, boolean isOnBootPatchModeEnable) {
        Intent intent = new Intent();
        intent.setAction(ACTION_SET_MODE);
        intent.putExtra("patchMode", isOnBootPatchModeEnable);
        try {
            con.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        m_con.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ALARM.equals(action)) {
            m_con.checkHotPatch();
        } else if (ACTION_RESET.equals(action)) {
            mLogger.info("AlarmReceiver, onReceive, reset.");
            m_con.resetCheckTime();
            m_con.checkHotPatch();
        } else if (ACTION_SET_MODE.equals(action)) {
            // A missing extra is read as true.
            final boolean isOnBootPatchModeEnable = intent.getBooleanExtra("patchMode", true);
            mLogger.info("AlarmReceiver, onReceive, setMode, " + isOnBootPatchModeEnable);
            m_con.setHotPatchMode(isOnBootPatchModeEnable);
        }
    }
}
