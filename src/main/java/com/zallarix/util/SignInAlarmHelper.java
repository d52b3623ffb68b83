/*
 * Schedules a daily repeating wake-up alarm that starts SignInService. The first trigger is today
 * at the given time, or the same time tomorrow if the user has already signed in today or that
 * time has passed, unless the caller's flag keeps today. The earlier alarm is cancelled first.
 * Scheduling and cancelAlarm both use the PendingIntent from buildSignInPendingIntent, which is
 * what lets the cancel find the alarm.
 */
package com.zallarix.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.RedPoint;

import java.util.Calendar;

public class SignInAlarmHelper {

    // 默认时间设在晚上8点
    public static void scheduleDailyAlarm(Context context) {
        scheduleDailyAlarmAt(context, 20, 0, false);
    }

    public static void scheduleDailyAlarmAt(Context context, int hourOfDay, int minute, boolean moveToNextDayWhileSameTime) {
        AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar pendingDate= Calendar.getInstance();
        //当前时间
        Calendar currentTime =Calendar.getInstance();
        pendingDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        pendingDate.set(Calendar.MINUTE, minute);
        pendingDate.set(Calendar.SECOND, 0);
        // Example: called at 21:00 for 20:00 with the flag false, the first trigger moves to 20:00
        // tomorrow. With the flag true, the date is kept even when that time has already passed.
        if ((isSignedInToday() || currentTime.compareTo(pendingDate)>0) && !moveToNextDayWhileSameTime) {
            pendingDate.add(Calendar.HOUR, 24);
        }
        cancelAlarm(context);//重复设置,先将原来的闹钟给清掉
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, pendingDate.getTimeInMillis(), AlarmManager.INTERVAL_DAY, buildSignInPendingIntent(context));
    }

    public static boolean isSignedInToday() {
        //当前时间
        Calendar currentTime =Calendar.getInstance();
        Calendar signTime =Calendar.getInstance();
        // RedPoint count 7 is read as a Unix time in seconds and converted to millis; a count of 0
        // maps to 1970, so it never matches today.
        long oldTime = RedPoint.getRedPointCount(7)* 1000L;
        signTime.setTimeInMillis(oldTime);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity","currentTime = "+System.currentTimeMillis()+" oldTime = "+oldTime
                +" time y = "+signTime.get(Calendar.YEAR)+" y1 = "+currentTime.get(Calendar.YEAR)
                +" m = "+signTime.get(Calendar.MONTH)+" m1 = "+currentTime.get(Calendar.MONTH)
                +" d = "+signTime.get(Calendar.DAY_OF_MONTH)+" d1 = "+currentTime.get(Calendar.DAY_OF_MONTH));
        }
        //判断是否同一天
        if ((signTime.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR))
            && (signTime.get(Calendar.MONTH) == currentTime.get(Calendar.MONTH))
            && (signTime.get(Calendar.DAY_OF_MONTH) == currentTime.get(Calendar.DAY_OF_MONTH))) {
            // The match compares year, month and day in the default time zone.
            return true;
        }
        return false;
    }

    /**
     * 取消定时
     */
    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildSignInPendingIntent(context));
    }

    public static PendingIntent buildSignInPendingIntent(Context context) {
        Intent intent = new Intent(context, SignInService.class);
        intent.setPackage(AppContext.getInstance().getPackageName());
        // The fixed request code 1 and the explicit intent give the same PendingIntent on every
        // call, so cancel matches the alarm that was scheduled; FLAG_UPDATE_CURRENT reuses the
        // existing one.
        return PendingIntent.getService(context,1,intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
