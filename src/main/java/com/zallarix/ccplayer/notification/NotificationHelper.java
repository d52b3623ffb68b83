/*
 * Builds and posts status-bar notifications for push news, chat messages, URL links and type
 * events. Chat and push paths start from createBaseBuilder, which adds an unread-count prefix and
 * a delete broadcast. A large-icon step then either posts at once with a bundled drawable or waits
 * for an avatar download, whose LargeIconLoadListener posts later. Each posted chat notification
 * bumps a per-id counter in NotificationTable; that counter feeds later prefixes and is removed on
 * dismissal. Every PendingIntent broadcasts an action handled by NotificationReceiver and takes a
 * fresh request code from nextRequestCode.
 */
package com.zallarix.ccplayer.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.database.NotificationTable;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Helper class to support process of notification
 */
public class NotificationHelper {

    /**
     * Fixed id used by showTypeNotification and assigned in the static block at the end of the
     * class. Reusing it means each type notification replaces the previous one.
     */
    private final static int typeNotifyId;
    static final String TAG = NotificationHelper.class.getSimpleName();
    /**
     * Last value handed out by nextRequestCode, shared by every PendingIntent built here.
     */
    private static int requestCounter = 0;
    /**
     * Edge length for large icons, 48 dp converted to pixels and used for both width and height.
     */
    private static int largeIconSize = ScreenUtil.dipToPx(48.0F);

    /**
     * Sets the bitmap as the large icon and scales it to a largeIconSize square only when its size
     * differs. Example: with largeIconSize 144, a 96x96 avatar is scaled to 144x144 and a 144x144
     * one is used as it is. It then posts under notificationId, triggers the chat alert and
     * increments that id's stored count.
     */
    static void showNotificationWithBitmap(Bitmap bitmap, NotificationCompat.Builder notificationBuilder, Context context, int notificationId) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", TAG + " showNotification notificationId = " + notificationId);
        }

        int bitmapWidth;
        int bitmapHeight;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        if (bitmapWidth == largeIconSize && bitmapHeight == largeIconSize) {
            notificationBuilder.setLargeIcon(bitmap);
        } else {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, largeIconSize, largeIconSize, true);
            notificationBuilder.setLargeIcon(scaledBitmap);
        }

        Notification notification = notificationBuilder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
        NotificationAlerter.getInstance().alertForChat(-1);
        // This stored count is what createBaseBuilder shows as the prefix when it is later called
        // with unreadNum 0 for the same id.
        NotificationTable.increaseCount(notificationId);

        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", TAG + " showNotification 通知已经显示在通知栏");
        }
    }

    /**
     * Picks the large icon for a chat and posts it, using rId as the notification id so that each
     * peer keeps one notification slot. Only sType 1 gets special icons: first rId 10000, then
     * helper-type messages, then a user avatar fetched asynchronously. Each of these branches
     * returns because it has already posted. Every other case, including a user without an avatar,
     * falls through to the default icon.
     */
    private static void setChatLargeIcon(final Context context, final NotificationCompat.Builder notificationBuilder, WhisperPos whisperPos) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", TAG + " setLargeIcon sType = " + whisperPos.sType);
        }

        if (whisperPos.sType == 1) {
            if (whisperPos.rId == 10000) {
                showNotificationWithResIcon(context, notificationBuilder, whisperPos.rId, R.drawable.xtxx_icon);
                return;
            } else if (whisperPos.msgType == Whisper.TYPE_HELPER) {
                showNotificationWithResIcon(context, notificationBuilder, whisperPos.rId, R.drawable.icon_tieba_102);
                return;
            } else {
                User user = UserTable.getByUid(whisperPos.rId);
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    loadAvatarIcon(context, notificationBuilder, whisperPos.rId, user.getAvatar());
                    return;
                }
            }
        }
        showNotificationWithResIcon(context, notificationBuilder, whisperPos.rId, R.drawable.icon);
    }

    /**
     * Makes the same kind of icon choice for push-delivered chats, keyed on user id and chat type
     * instead of a WhisperPos. Exactly one branch posts the notification.
     */
    private static void setLargeIconForUser(Context context, NotificationCompat.Builder builder, int userId, int chatType) {
        if (userId == 10000) {
            showNotificationWithResIcon(context, builder, userId, R.drawable.xtxx_icon);
        } else if(chatType == 11) {
            showNotificationWithResIcon(context, builder, userId, R.drawable.icon_tieba_102);
        } else {
            User user = UserTable.getByUid(userId);
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                loadAvatarIcon(context, builder, userId, user.getAvatar());
            } else {
                showNotificationWithResIcon(context, builder, userId, R.drawable.icon);
            }
        }
    }

    /**
     * Requests the avatar at largeIconSize and leaves posting to the listener, so this returns
     * before the notification appears.
     */
    private static void loadAvatarIcon(final Context context, final NotificationCompat.Builder notificationBuilder, final int notificationId, String avatarStr) {
        PicUrl picUrl = new PicUrl(avatarStr);
        String highResUrl = picUrl.getUrlBySize(largeIconSize, ImageUrlBuilder.PicType.HEADER);
        ImageUrlBuilder.displayImage(new ImageSize(largeIconSize, largeIconSize),
                picUrl, highResUrl, R.drawable.icon_ntf, largeIconSize, largeIconSize, createIconLoadListener(context, notificationBuilder, notificationId));
    }

    /**
     * 显示带有icon的通知，icon为本地资源
     */
    static void showNotificationWithResIcon(Context context, NotificationCompat.Builder notificationBuilder, int notificationId, int resId) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", TAG + " setLargeIcon2 notificationId = " + notificationId);
        }

        // Follows the same posting sequence as showNotificationWithBitmap, but the icon is a
        // bundled drawable decoded and scaled synchronously.
        notificationBuilder.setLargeIcon(loadScaledBitmap(context, resId));
        Notification notification = notificationBuilder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
        NotificationAlerter.getInstance().alertForChat(-1);
        NotificationTable.increaseCount(notificationId);

        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", TAG + " setLargeIcon2 通知已经显示在通知栏");
        }
    }

    /**
     * Decodes a drawable and scales it to a largeIconSize square. The identity check matters
     * because createScaledBitmap can return the source bitmap itself, which must not be recycled.
     * Otherwise the unscaled original is recycled to free its memory right away.
     */
    private static Bitmap loadScaledBitmap(Context context, int resId) {
        int targetWidth = largeIconSize;
        int targetHeight = largeIconSize;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        return bitmap;
    }

    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener createIconLoadListener(final Context context, final NotificationCompat.Builder notificationBuilder, final int notificationId) {
        return new LargeIconLoadListener(context, notificationBuilder, notificationId);
    }

    /**
     * Builds the common chat and push notification: an empty title becomes a fixed default, plus
     * ticker, content, small icon and timestamp. It also adds a delete broadcast carrying
     * notifyId, so dismissing the notification clears its stored count.
     */
    private static NotificationCompat.Builder createBaseBuilder(Context context, int unreadNum, String userName, String content, String ticker, int notifyId) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        userName = TextUtils.isEmpty(userName) ? "游信" : userName;
        notificationBuilder.setContentTitle(userName);
        notificationBuilder.setTicker(ticker);

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "getBaseNotifyBuilder unread : " + unreadNum);
        }

        // 未读数大于1时在内容前加上条数
        if (unreadNum == 0) {
            // With unreadNum 0 the prefix comes from NotificationTable. A stored 5 puts [5条]
            // before the content, 999 or more gives [999+条], and 0 adds nothing.
            int num = NotificationTable.getCount(notifyId);
            if (num != 0) {
                if (num < 999) {
                    content = "[" + num + "条]" + content;
                } else {
                    content = "[999+条]" + content;
                }
            }
        } else {
            // A caller-supplied count of 1 adds no prefix, 2 to 999 shows the number, and anything
            // above 999 shows 999+. Example: unreadNum 4 turns hello into [4条]hello.
            if (unreadNum != 1) {
                if (unreadNum > 999) {
                    content = "[999+条]" + content;
                } else {
                    content = "[" + unreadNum + "条]" + content;
                }
            }
        }
        notificationBuilder.setContentText(content);
        // The second argument is the icon level passed to setSmallIcon.
        notificationBuilder.setSmallIcon(R.drawable.icon_ntf, 1);
        notificationBuilder.setWhen(TimeUtils.getCurrentTimeMillis());
        Intent intent = new Intent("com.jiajiu.youxin.cancelnotification");
        intent.setPackage("com.jiajiu.yxdm");
        intent.putExtra("notificationId", notifyId);
        // A fresh request code keeps this PendingIntent separate. PendingIntents that differ only
        // in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite the earlier
        // notificationId.
        notificationBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, NotificationHelper.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));

        return notificationBuilder;
    }

    /**
     * 生成游信推送通知
     *
     * @param context      context
     * @param pushNews     pushNews
     * @return Notification
     */
    public static Notification buildPushNotification(Context context, PushNews pushNews) {
        // Builds but does not post, so the caller must post it. unreadNum 0 makes the prefix come
        // from the stored count for entityId, which is also the id in the delete intent.
        NotificationCompat.Builder notificationBuilder = createBaseBuilder(context, 0, null, pushNews.alert,
                pushNews.alert, pushNews.entityId);
        Intent intent = new Intent("com.jiajiu.youxin.notification");
        intent.setPackage("com.jiajiu.yxdm");
        // Actions 11 to 14 open the discovery type. The listed community actions also pass the
        // parent id and name, and any other action sets no type extra.
        switch (pushNews.action) {
            case 11:
            case 12:
            case 13:
            case 14:
                intent.putExtra("type", AppConfigManager.getDiscoveryType());
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 28:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 91:
                intent.putExtra("type", AppConfigManager.getCommunityType());
                intent.putExtra("r_id", pushNews.parentId);
                intent.putExtra("r_name", pushNews.parentName);
                break;
        }
        // PARAM_TYPE 1 sends a tap to NotificationReceiver.handleNewsIntent with the whole
        // PushNews attached.
        intent.putExtra("PARAM_TYPE", 1);
        intent.putExtra("PUSH_NEWS", pushNews);
        notificationBuilder.setContentIntent(PendingIntent.getBroadcast(context, NotificationHelper.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return notificationBuilder.build();
    }



    public static void buildChatNotification(Context context, WhisperPos whisperPos) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("HomeActivity", NotificationHelper.class.getSimpleName() + " buildByChatNews " + whisperPos);
        }

        User user = CommonDataManager.getInstance().getUserMap().get(whisperPos.rId);
        // Ticker text is the name, a colon and the content for a cached user, or only the content
        // when the user is not in the map.
        String userName = user == null ? "" : user.getUserName() + " : ";
        userName += whisperPos.getContent(context) + "";

        Intent intent = new Intent("com.jiajiu.youxin.notification");
        intent.setPackage("com.jiajiu.yxdm");
        intent.putExtra("PARAM_TYPE", 2);
        intent.putExtra(AppConfigManager.getTypeKey(), AppConfigManager.getSessionType());
        intent.putExtra("r_id", whisperPos.rId);
        intent.putExtra("unreadNum", whisperPos.getUnread());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NotificationHelper.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The title is the session name and the content is the message text. The unread count from
        // whisperPos drives the prefix, and rId is the notification id.
        NotificationCompat.Builder notificationBuilder = createBaseBuilder(context, whisperPos.getUnread(), whisperPos.getName().toString(), whisperPos.getContent(context).toString(),
                userName, whisperPos.rId);
        notificationBuilder.setContentIntent(pendingIntent);

        // Posting happens inside setChatLargeIcon, possibly later after an avatar download.
        setChatLargeIcon(context, notificationBuilder, whisperPos);
    }

    public static void buildWxChatNotification(Context context, PushNews pushNews) {

        int sType = pushNews.sessionType;
        int rId = pushNews.entityId;
        String userName;
        // The unread count for this notification is the stored notification count, or the
        // conversation's unread number when nothing is stored, plus one for this push. Example:
        // stored 0 with 3 unread gives 4, shown as [4条].
        int unread = NotificationTable.getCount(rId);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "buildByWxChatPushNews unread from notification dao : " + unread);
        }
        if (unread == 0) {
            unread = WhisperPosDao.getUnreadNum(rId);
        }
        unread += 1;
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "buildByWxChatPushNews unread from notification dao after : " + unread);
        }
        userName = getSessionTitle(rId, sType);
        Intent intent = new Intent("com.jiajiu.youxin.notification");
        intent.setPackage("com.jiajiu.yxdm");
        intent.putExtra("PARAM_TYPE", 2);
        intent.putExtra(AppConfigManager.getTypeKey(), AppConfigManager.getSessionType());
        intent.putExtra("r_id", rId);
        intent.putExtra("sessionType", sType);
        intent.putExtra("name", userName);
        intent.putExtra("unreadNum", unread);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NotificationHelper.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = createBaseBuilder(context, unread, userName, pushNews.alert,
                pushNews.alert, rId);
        notificationBuilder.setContentIntent(pendingIntent);
        setLargeIconForUser(context, notificationBuilder, rId, sType);
    }

    /**
     * Returns 1, 2 and so on up to Integer.MAX_VALUE - 1, then 0, and then starts again at 1, so
     * the counter never overflows.
     */
    public static int nextRequestCode() {
        requestCounter++;
        if (requestCounter == Integer.MAX_VALUE) {
            requestCounter = 0;
        }
        return requestCounter;
    }

    /**
     * Title for a pushed chat: fixed texts for session ids 10000 and 11, the user's name (empty
     * when blank) for a known user, and the default text otherwise.
     */
    private static String getSessionTitle(int sessionId, int type) {
        String userName;
        if (sessionId == 10000) {// 系统消息
            userName = "系统消息";
        } else if (sessionId == 11) { // 社区小助手
            userName = "社区小助手";
        } else {
            User user = UserTable.getByUid(sessionId);
            if (user != null) {
                userName = user.getUserName();
                userName = TextUtils.isEmpty(userName) ? "" : userName;
            } else {
                userName = "游信";
            }
        }
        return userName;
    }

    /**
     * Builder for URL and type notifications. It uses a default title when empty, an empty string
     * for null content and the default large icon. It cancels itself on tap and has no delete
     * intent.
     */
    private static NotificationCompat.Builder createSimpleBuilder(Context context, String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(content);
        builder.setContentTitle(TextUtils.isEmpty(title) ? "游信" : title);
        builder.setContentText(TextUtils.isEmpty(content) ? "" : content);
        builder.setSmallIcon(R.drawable.icon_ntf);
        builder.setLargeIcon(loadScaledBitmap(context, R.drawable.icon));
        builder.setWhen(TimeUtils.getCurrentTimeMillis());
        builder.setAutoCancel(true);
        return builder;
    }

    public static void showUrlNotification(Context context, int notifyId, String content, String youxinUrl, int type) {
        NotificationCompat.Builder builder = createSimpleBuilder(context, AppInfoUtil.getString2(R.string.app_name), content);
        Intent intent = new Intent("com.jiajiu.youxin.notification");
        intent.setPackage("com.jiajiu.yxdm");
        // PARAM_TYPE 3 sends a tap to NotificationReceiver.handleUrlIntent, with the URL and type
        // as extras.
        intent.putExtra("PARAM_TYPE", 3);
        intent.putExtra("youxinUrl", youxinUrl);
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NotificationHelper.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationTable.increaseCount(notifyId);
        nm.notify(notifyId, notification);
    }

    public static void showTypeNotification(Context context, String content, int type) {
        NotificationCompat.Builder builder = createSimpleBuilder(context, AppInfoUtil.getString2(R.string.app_name), content);
        Intent intent = new Intent("com.jiajiu.youxin.notification");
        intent.setPackage("com.jiajiu.yxdm");
        intent.putExtra("PARAM_TYPE", 4);
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NotificationHelper.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Always posted under typeNotifyId, so a new type notification replaces the old one. It is
        // not counted in NotificationTable.
        nm.notify(typeNotifyId, notification);
    }

    static {
        typeNotifyId = 120;
    }
    
}
