/*
 * Cancels every notification id recorded in NotificationTable, taking each pair's first value as
 * the id, then empties the table. NotificationAlerter.clearNotificationsAsync hands it to
 * AppContext.executeTask.
 */
package com.zallarix.ccplayer.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.push.IntPair;
import com.zallarix.ccplayer.servicemodules.database.NotificationTable;

import java.util.ArrayList;

final class CancelNotificationsTask implements Runnable {

    @Override
    public void run() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        ArrayList<IntPair> notifications = NotificationTable.queryAll();
        for (int i = 0; i < notifications.size(); ++i) {
            notificationManager.cancel(notifications.get(i).first);
        }
        // The table is cleared only after the loop, so each id read above is cancelled before its
        // row goes.
        NotificationTable.clearAll();
    }
    
}
