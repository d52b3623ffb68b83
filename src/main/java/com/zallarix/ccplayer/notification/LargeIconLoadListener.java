/*
 * Finishes a chat notification that was waiting for an avatar download.
 * NotificationHelper.loadAvatarIcon creates one listener per request, bound to the partly built
 * builder and the notification id. On success the downloaded bitmap becomes the large icon. On
 * failure the bundled default drawable is used instead. In both cases NotificationHelper posts the
 * notification, fires the chat alert and bumps the stored count.
 */
package com.zallarix.ccplayer.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

final class LargeIconLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final Context context;
    final NotificationCompat.Builder builder;
    final int notifyId;
    
    LargeIconLoadListener(Context context, NotificationCompat.Builder builder, int notifyId) {
        this.context = context;
        this.builder = builder;
        this.notifyId = notifyId;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", NotificationHelper.TAG + " onLoadingComplete url = " + imageUri + " failReasonType = " + failReason.getType());
        }
        // Falls back to the default drawable so that a failed download still posts the
        // notification.
        NotificationHelper.showNotificationWithResIcon(context, builder, notifyId,R.drawable.icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", NotificationHelper.TAG + " onLoadingComplete url = " + imageUri);
        }
        NotificationHelper.showNotificationWithBitmap(loadedImage, builder, context, notifyId);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // Only logs, so a cancelled load posts no notification.
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", NotificationHelper.TAG + " onLoadingCancelled url = " + s);
        }
    }
}
