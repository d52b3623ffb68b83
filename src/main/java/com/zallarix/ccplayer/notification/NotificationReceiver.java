/*
 * Handles the broadcasts sent when a notification is tapped or dismissed. A tap is routed by its
 * PARAM_TYPE extra to a HomeActivity start method, which is told whether the app is in the
 * background. A dismissal removes the stored count for its notification id. Unknown types are
 * ignored, and any exception is logged and swallowed so a malformed intent cannot crash the
 * receiver.
 */
package com.zallarix.ccplayer.notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.database.NotificationTable;
import com.zallarix.util.AppLogger;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.jiajiu.youxin.notification".equals(action)) {
                int paramType = intent.getIntExtra("PARAM_TYPE", 0);
                // 1 is push news and 2 is chat, and both are handled the same way. 3 is a URL and
                // 4 is a type event, while a missing extra reads as 0 and does nothing.
                switch (paramType) {
                    case 1:
                        handleNewsIntent(context, intent);
                        break;
                    case 2:
                        handleNewsIntent(context, intent);
                        break;
                    case 3:
                        handleUrlIntent(context, intent);
                        break;
                    case 4:
                        handleTypeIntent(context, intent);
                        break;
                }
            } else if ("com.jiajiu.youxin.cancelnotification".equals(action)) {
                // -1 marks a missing id. Otherwise the row is deleted, so the next notification
                // for this id starts counting afresh.
                int nid = intent.getIntExtra("notificationId", -1);
                if (-1 != nid) {
                    NotificationTable.deleteByNid(nid);
                }
            }
        } catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(NotificationReceiver.class.getSimpleName(), e);
            }
        }
    }

    public void handleNewsIntent(Context context, Intent intent) {
        boolean isAppBackground = isAppInBackground(context);
        HomeActivity.startWithIntent(context, intent, isAppBackground);
    }

    public void handleUrlIntent(Context context , Intent intent) {
        boolean isAppBackground = isAppInBackground(context);
        HomeActivity.startWithOption(context, intent, isAppBackground);
    }

    public void handleTypeIntent(Context context , Intent intent) {
        int type = intent.getIntExtra("type", -1);
        // Only type 1 is acted on; every other value, including the default -1, is ignored.
        switch (type) {
            case 1:
                HomeActivity.startHomeWithFlag(context, intent, isAppInBackground(context));
                break;
        }
    }

    /**
     * Scans up to 100 running tasks and returns false as soon as any task's top activity belongs
     * to this package. An empty list counts as background.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            String packageName = tasks.get(i).topActivity.getPackageName();
            if (packageName.equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }
}
