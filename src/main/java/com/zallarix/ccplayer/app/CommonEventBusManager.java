/*
 * Receives app-wide EventBus events on the main thread and turns them into side effects:
 * refreshing files, forcing the account offline, showing chat and push notifications, updating the
 * launcher badge and the video-download red point, and spreading login and logout across
 * processes. The single instance registers itself with the default EventBus when getInstance first
 * builds it, so no handler fires before that call, and unregisterEventBus detaches it. Login and
 * logout events are sent to the other process through ServiceManager with their cross-process flag
 * set, and the receiving side takes the shorter branch.
 */
package com.zallarix.ccplayer.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.common.NotifyConfig;
import com.zallarix.ccplayer.notification.NotificationAlerter;
import com.zallarix.ccplayer.notification.NotificationHelper;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.discovery.events.VideoDownloadClearEvent;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.activities.AlertActivity;
import com.zallarix.ccplayer.servicemodules.multiprocess.ServiceManager;
import com.zallarix.ccplayer.servicemodules.session.events.AccountStateHolder;
import com.zallarix.ccplayer.servicemodules.session.events.IntPair;
import com.zallarix.ccplayer.servicemodules.session.events.StringArrayHolder;
import com.zallarix.ccplayer.servicemodules.session.events.StringHolder;
import com.zallarix.ccplayer.servicemodules.session.events.StringValue;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSessionList;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.servicemodules.setting.models.SettingItem;
import com.zallarix.ccplayer.servicemodules.setting.fragments.SettingFragment;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.SignInAlarmHelper;
import com.zallarix.util.file.FileHelper;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadService;

import java.io.File;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonEventBusManager {
    private static final String TAG = CommonEventBusManager.class.getSimpleName();
    private static final int PUSH_NEWS = 1;
    private static CommonEventBusManager sInstance = null;

    protected static void init() {
        if (null == sInstance) {
            synchronized (CommonEventBusManager.class) {
                if (null == sInstance) {
                    sInstance = new CommonEventBusManager();
                }
            }
        }
    }

    public static CommonEventBusManager getInstance() {
        init();
        return sInstance;
    }

    private CommonEventBusManager() {
        EventBus.getDefault().register(this);
    }

    void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringArrayHolder holder) {
        // Only the second entry is used as the file path, so the holder must carry at least two
        // items or this throws.
        String waterPath = holder.getItems()[1];
        FileHelper.refreshFile(AppContext.getInstance(), new File(waterPath));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringValue holder) {
        String reason = holder.getText();
        Account account = AppContext.getInstance().getAccount();
        // Records the account as logged in elsewhere, keeping the reason, and saves that state
        // under the key accountSate; the null token and uid of -1 then clear the session both in
        // memory and in settings.
        account.setState(Account.State.OTHER_LOGIN, reason);
        AppSettings.putString("accountSate", account.getState().toString());
        account.setToken(null);
        account.setUid(-1);
        AppSettings.putString("token", "");//解除原来的token
        // The socket is reset only after the credentials are cleared, and the alert showing the
        // event's reason comes last.
        SocketConnectManager.getInstance().closeNsAndConnect();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("AppContext", "other_login " + AppInfoUtil.isAppInForeground());
        }

        AlertActivity.start(AppContext.getInstance()
                , true
                , "下线通知", reason);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder holder) {
        String reason = holder.getText();
        Account account = AppContext.getInstance().getAccount();
        // Same sequence as the StringValue handler, except the account state becomes OFFLINE
        // instead of OTHER_LOGIN.
        account.setState(Account.State.OFFLINE, reason);
        AppSettings.putString("accountSate", account.getState().toString());
        account.setToken(null);
        account.setUid(-1);
        AppSettings.putString("token", "");//解除原来的token
        SocketConnectManager.getInstance().closeNsAndConnect();
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("AppContext", "logoff " + AppInfoUtil.isAppInForeground());
        }
        AlertActivity.start(AppContext.getInstance()
                , true
                , "下线通知", reason);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountStateHolder holder) {
        // Only TOKEN_INVALID is acted on; other states are ignored here.
        if (holder.getState() == Account.State.TOKEN_INVALID) {
            SettingFragment.doLogout(true, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WhisperSessionList holder) {
        WhisperPos whisperPos = holder.getPos();
        if (whisperPos != null) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", TAG + " 在后台收到一条消息 " + holder.getType() + " " + whisperPos.getContent() + " sessionId : " + whisperPos.rId + " sender = " + whisperPos.sender + " disturb = " + whisperPos.disturb + " isDraft = " + whisperPos.isDraft + " msgType = " + whisperPos.msgType + " isNewMsgNotice = " + NotifyConfig.FLAG_ONE + " isApplicationTop = " + AppInfoUtil.isAppInForeground());
            }
            // Each early return drops the message without any alert: muted sessions, drafts, tip
            // and dismiss messages, and messages whose sender is 0 or the current account's uid.
            if (whisperPos.disturb == 1) {//免打扰
                return;
            }
            if (whisperPos.isDraft == 1) {//草稿
                return;
            }

            if (whisperPos.msgType == Whisper.TYPE_TIPS ||
                    whisperPos.msgType == Whisper.TYPE_DISMISS) {
                return;
            }

            if (whisperPos.sender == 0 || whisperPos.sender == AppContext.getInstance().getAccount().getUid()) {//自己
                return;
            }

            // With the global reminder switch on, a background app gets a system chat
            // notification, while a foreground app only gets the in-app alert for session id rId.
            if (NotifyConfig.FLAG_ONE) {//消息提醒总开关
                if (!AppInfoUtil.isAppInForeground()) {//在后台时显示
                    NotificationHelper.buildChatNotification(AppContext.getInstance(), whisperPos);
                } else {
                    NotificationAlerter.getInstance().alertForChat(whisperPos.rId);
                }
            }
        }
    }

    /**
     * new 实体推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNews pushNews) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", TAG + "PushNews " + pushNews);
        }
        // Actions not listed below are ignored.
        switch (pushNews.action) {
            case 1:
                // Using entityId as the notification id means a second push with the same entityId
                // replaces the first notification instead of adding one.
                Notification notification = NotificationHelper.buildPushNotification(AppContext.getInstance(), pushNews);
                NotificationManager manager = (NotificationManager) AppContext.getInstance().getSystemService(
                        Context.NOTIFICATION_SERVICE);
                manager.notify(pushNews.entityId, notification);

                break;
            case 31:
            case 32:
            case 33:
            case 25:
            case 24:
            case 23:
            case 22:
            case 21:
            case 14:
            case 13:
            case 12:
            case 91:
            case 35:
            case 34:
            case 28:
                // The listed actions are handled on a worker thread from executeTask rather than
                // on the main thread.
                AppContext.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (NotifyConfig.FLAG_ONE) {//消息提醒总开关
                            if (!AppInfoUtil.isAppInForeground()) {//在后台时显示
                                // In the background the action is rewritten to 1 and the same
                                // object reposted, so it comes back to this handler and takes the
                                // case 1 branch that builds the system notification; the in-app
                                // alert with -1 runs whether or not the app is in the background.
                                pushNews.action = 1;
                                EventBus.getDefault().post(pushNews);
                            }
                            NotificationAlerter.getInstance().alertForChat(-1);
                        }
                    }
                });
                break;


        }
    }

    /**
     * 小红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair name) {
        if (name != null) {
            // The pair's content is not read; any non-null event recomputes the total red-point
            // count and writes it to the launcher badge.
            ShortcutBadger.applyCount(AppContext.getInstance(), RedPoint.getAllRedPointCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingItem item) {
        if (item != null) {
            // The item's label is treated as a file path to refresh.
            FileHelper.refreshFile(AppContext.getInstance(), new File(item.label));
        }
    }

    /**
     * 登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin login) {
        // Only a default-type login raised in this process takes the full path: socket server
        // check, download manager setup, and the daily sign-in alarm for non-visitor accounts when
        // the setting equals 1.
        if (login.getLoginType() == EBLogin.LOGIN_TYPE_DEFAULT.byteValue() && !login.isCrossProcess()) {
            SocketConnectManager.getInstance().checkNsServer2();
            AppContext.getInstance().initDownloadManager();
            if (!AppContext.getInstance().getAccount().isVisitor() && AppSettings.getSignInAlarm() == 1) {
                SignInAlarmHelper.scheduleDailyAlarm(AppContext.getInstance());
            }
            login.setAccount(AppContext.getInstance().getAccount());
            // Setting the cross-process flag before sending makes the receiving process take the
            // else branch and just copy the account, instead of repeating this setup.
            login.setCrossProcess(true);
            ServiceManager.getInstance().sendEvent(login);

        } else if (login.isCrossProcess()) {
            // A cross-process login of any type replaces the local account with the one it
            // carries.
            AppContext.getInstance().setAccount(login.getAccount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout logout) {
        // A forwarded logout only clears the local account; a local one runs the download calls
        // below, opens the login screen and then forwards itself flagged as cross-process.
        if (logout.isCrossProcess()) {
            AppContext.getInstance().getAccount().clean();
        } else {
            com.lzy.okserver.download.DownloadManager.a().i();
            DownloadService.b();
            LoginControlActivity.openLogin(AppContext.getInstance());
            logout.setCrossProcess(true);
            ServiceManager.getInstance().sendEvent(logout);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo downloadInfo) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(CommonEventBusManager.class.getSimpleName(), "onEventMainThread DownloadFileUIHandler " + downloadInfo.toString());
        }
        if (downloadInfo.getDownloadType() == 3) {//视频下载
            AppContext.getInstance().getRedPointManage().setHasVideoDownload(true);
            AppContext.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadInfo.getTargetPath())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoDownloadClearEvent refresh) {
        // Any non-null clear event turns the video-download red point off.
        if (refresh != null) {
            AppContext.getInstance().getRedPointManage().setHasVideoDownload(false);
        }
    }
}
