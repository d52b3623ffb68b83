/*
 * Plays the vibration and ringtone that go with a new chat notification. One shared instance keeps
 * the time of the last alert between calls. alertForChat chooses vibration and sound from the app
 * settings and from whether the app is in the foreground. It then suppresses both when the
 * previous alert came less than five seconds earlier. clearNotificationsAsync hands
 * CancelNotificationsTask to AppContext to clear the notifications that were posted.
 */
package com.zallarix.ccplayer.notification;

import android.app.Notification;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.zallarix.ccplayer.app.AccountManager;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;

public class NotificationAlerter {

    private Notification notification;
    /**
     * Stores the time of the last alert. It is updated only when a call falls outside the
     * five-second window with vibration or sound enabled, and 0 means no alert yet.
     */
    private long lastAlertTime = 0; // 上次提醒的时间

    private static NotificationAlerter instance;

    public static NotificationAlerter getInstance() {
        if (instance == null) {
            instance = new NotificationAlerter();
        }
        return instance;
    }

    public void alertForChat(int uid) {
        boolean isVibration = false;
        boolean isSound = false;
        boolean isAppForeground = AppInfoUtil.isAppInForeground();
        // In the background both settings apply. In the foreground sound stays off, and vibration
        // is skipped when uid equals the chat that is currently open.
        if (!isAppForeground) {
            isVibration = AppSettings.isShake();
            isSound = AppSettings.isVoice();
        } else {
            isVibration = AccountManager.getInstance().getAccount().getCurrentChatId() != uid
                    && AppSettings.isShake();
        }

        boolean isChatAlertLowFrequency = true;
        long currentTime = System.currentTimeMillis();
        // Example: a sounding alert at t=10000 ms stores 10000. A call at 13000 is 3000 ms later
        // and stays silent, while one at 16000 alerts again. A call with neither option on leaves
        // lastAlertTime unchanged.
        if (currentTime - lastAlertTime < 5 * 1000) {
            isChatAlertLowFrequency = false;
        } else if (isVibration || isSound) {
            lastAlertTime = currentTime;
        }

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "sound or shake : " + isSound + " " + isVibration + " 是否播放铃声或振动 ：" + isChatAlertLowFrequency);
        }

        if (null == notification) {
            notification = new Notification();
        }

        if (isChatAlertLowFrequency) {
            if (isVibration) {
                Vibrator vibrator = (Vibrator) AppContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern starts with no delay and vibrates for 500 ms, and repeat index -1
                // plays it once.
                vibrator.vibrate(new long[]{0, 500}, -1);
            }
            if (isSound) {
                // Failures in looking up or playing the ringtone are logged and swallowed, so the
                // caller's notification path carries on.
                try {
                    Uri notify = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(AppContext.getInstance().getApplicationContext(), notify);
                    r.play();
                } catch (Exception e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
            }
        }
    }

    public static void clearNotificationsAsync() {
        AppContext.getInstance().executeTask(new CancelNotificationsTask());
    }
}
