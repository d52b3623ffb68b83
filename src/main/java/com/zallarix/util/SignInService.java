/*
 * A started service that, when the sign-in reminder setting equals 1, posts a reminder
 * notification and schedules the next daily alarm. Otherwise it does nothing, and binding returns
 * null.
 */
package com.zallarix.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.notification.NotificationHelper;

public class SignInService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    if (AppSettings.getSignInAlarm() == 1) {
      NotificationHelper.showTypeNotification(SignInService.this, "今天还没有签到领取积分~",
              1);
      // Rescheduling happens only inside the check, so a setting other than 1 ends the chain along
      // this path.
      SignInAlarmHelper.scheduleDailyAlarm(SignInService.this);
    }

    return super.onStartCommand(intent, flags, startId);
  }
}
