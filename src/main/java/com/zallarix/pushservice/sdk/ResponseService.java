/*
 * Each start command is handled on its own. When the intent carries the receive-push-message
 * event, the content part of the serialized PushMessage becomes a notification with a fresh
 * request code. The service then stops for that start id and is not restarted by the system.
 */
package com.zallarix.pushservice.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zallarix.ccplayer.notification.NotificationHelper;
import com.zallarix.pushservice.sdk.shared.IntentEvents;
import com.zallarix.pushservice.sdk.shared.IntentParams;
import com.zallarix.pushservice.sdk.shared.data.CommonContentMessage;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

/* The application's end of the push service: a received push message is shown as a notification. */
public class ResponseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null && IntentEvents.RECEIVE_PUSH_MESSAGE.equals(intent.getStringExtra(IntentParams.BROADCAST_ACTION))) {
            PushMessage message = (PushMessage) intent.getSerializableExtra(IntentParams.APP_PUSH_MESSAGE);
            // A missing extra or a message without content is skipped quietly, with no
            // notification.
            CommonContentMessage content = message == null ? null : message.commonContentMessage;
            if (content != null) {
                NotificationHelper.showUrlNotification(this, NotificationHelper.nextRequestCode(), content.content, content.url, content.type);
            }
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so overlapping
        // commands are each handled before it ends.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
