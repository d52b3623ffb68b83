/*
 * Picks the next screen after the splash and opens it. On the first run against the test server it
 * shows the app guide. It opens the home page when the stored account has a uid and a token.
 * Otherwise it opens the login page, or starts a device-code login whose callbacks come back
 * through switchToLogin and handleRegisterSuccess. Home and login launches wait on the UI thread,
 * through HomeLaunchRunnable or ContextActionRunnable, until one second has passed since
 * launchTime, unless delayCancelled is set. The context is cast to Activity on most paths.
 */
package com.zallarix.ccplayer.servicemodules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.appguide.AppGuideActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.AppLogger;
import com.zallarix.util.cache.AppCache;

/**
 * Splash跳转 HelperClass
 */
public class SplashSwitchControlHelper {
    /**
     * Milliseconds from System.currentTimeMillis; the one-second minimum is measured from here.
     * While it stays 0, the computed delay is far below zero and screens open at once.
     */
    public static long launchTime = 0;
    /**
     * When true, home and login open without waiting, and SplashProgressRunnable stops advancing.
     */
    public static boolean delayCancelled = false;

    /**
     * 准备切换到下一个activity
     *
     * @param context 启动页
     */
    public static void switchToNextActivity3(final Context context) {
        switchToNextActivity2(context, "", false);
    }

    /**
     * A host that implements this is closed through finish(false) instead of Activity.finish.
     */
    public interface ActivityFinisher {
        void finish(boolean afterBackAnimate);
    }

    /**
     * 准备切换到下一个activity
     *
     * @param context 启动页
     */
    public static void switchToNextActivityFromWeb(final Context context, boolean fromWebActivity) {
        switchToNextActivity2(context, "", fromWebActivity);
    }

    /**
     * @param context 启动页
     * @param pData   传给首页或登录页的参数
     */
    public static void switchToNextActivity2(final Context context, final String pData, boolean fromWebActivity) {
        Account account = AppContext.getInstance().getAccount();

        // The flag is cleared before the guide starts, so the guide is shown only once.
        if (AppSettings.isFirstShowAppGuide() && AppConstants.isTestServer()) {
            AppSettings.setFirstShowAppGuide(false);
            AppGuideActivity.start(context);
            if (context instanceof ActivityFinisher) {
                ((ActivityFinisher) context).finish(false);
            } else {
                ((Activity) context).finish();
            }
        } else {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("SplashSwitchControlHelper", "switchToNextActivity() isVisitor = " + account.isVisitor() + " fromWebActivity = " + fromWebActivity + " uid is zero = " + (account.getUid() == 0));
            }
            // A zero uid or an empty token means there is no usable login.
            if (account.getUid() == 0 || TextUtils.isEmpty(account.getToken())) {
                final Activity activity = (Activity) context;

                Intent intent = activity.getIntent();
                // On the test server, an intent with no data URI and an ACTION other than 7 goes
                // straight to login. Every other case, including other servers and a null intent,
                // fetches a device id first.
                if ((AppConstants.isTestServer() && null != intent && (null == intent.getData() && intent.getIntExtra("ACTION", 0) != 7))) {
                    switchToLoginActivity2(context, pData);
                } else {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.info("SplashSwitchControlHelper", "getDeviceId(SplashActivity.this, new StringCallback()");
                    }
                    // Requests the device id with a 3000 ms timeout. SplashDeviceCodeCallback then
                    // either logs in with the code or opens the login page.
                    ApiRequests.fetchDeviceId(context, 0, 3000L, new SplashDeviceCodeCallback(context, pData));
                }
            } else {
                // Both branches open home. Only the non-legacy branch also finishes the splash,
                // and only when a payload was given.
                if (AppConstants.isLegacyMode()) {
                    switchToHomeActivity2(context, pData);
                } else {
                    switchToHomeActivity2(context, pData);
                    if (!TextUtils.isEmpty(pData)) {
                        ((Activity) context).finish();
                    }
                }
            }
        }
    }

    /**
     * 跳转到首页
     */
    private static void switchToHomeActivity2(final Context context, final String pData) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("SplashSwitchControlHelper", "switchToHomeActivity()");
        }
        if (context != null) {
            // With launchTime 600 ms ago, delayTime is 400 and home opens 400 ms later. After 1200
            // ms, delayTime is -200 and home opens at once.
            long lt = System.currentTimeMillis() - launchTime;
            long delayTime = 1000 - lt;
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("SplashSwitchControlHelper", "delayTime = " + delayTime);
            }
            if (delayTime > 0 && !delayCancelled) {
                TaskManager.runUIDelayed(new HomeLaunchRunnable(context, pData), delayTime);
            } else {
                openHomeActivity(context, pData);
            }
        }
    }

    static void openHomeActivity(Context context, String pData) {
        if (context instanceof SplashActivity) {
            ((SplashActivity) context).releaseSurface();
        }
        Intent intent = ((Activity) context).getIntent();
        if (intent == null) {
            HomeActivity.startFromPush(context, null, null);
        } else {
            PushNews pushNews = (PushNews) intent.getSerializableExtra("PUSH_NEWS");
            int action = intent.getIntExtra("ACTION", 0);
            Uri data = intent.getData();
            // ACTION 6 forwards the whole intent. ACTION 7 with a data URI opens the route from
            // its url query parameter. Every other case, ACTION 7 without data included, adds the
            // payload as the qqOrWXUrl extra and passes any PushNews extra.
            if (action == 6) {
                HomeActivity.startWithOption(context, intent, false);
            } else if (action == 7 && data != null) {
                String url = data.getQueryParameter("url");
                HomeActivity.startHomeWithRoute(context, url);
            } else {
                intent.putExtra("qqOrWXUrl", pData);
                HomeActivity.startFromPush(context, intent, pushNews);
            }
        }

        if (AppLogger.isDebugEnabled()) {
            long pauseTime = System.currentTimeMillis() - launchTime;
            // Debug-only timing. This local launchTime hides the static field and holds the time
            // since the application started.
            long launchTime = System.currentTimeMillis() - AppContext.getInstance().getStartTime();
            AppLogger.info("SplashSwitchControlHelper", "启动页面停留时间 = " + pauseTime + " 从启动到启动页面结束的时间 = " + launchTime);
        }
    }

    /**
     * 跳转到登陆页面
     */
    private static void switchToLoginActivity2(final Context context, final String pData) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("SplashSwitchControlHelper", "switchToLoginActivity()");
        }
        if (context != null) {
            long lt = System.currentTimeMillis() - launchTime;
            long delayTime = 1000 - lt;
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("SplashSwitchControlHelper", "delayTime = " + delayTime);
            }
            if (delayTime > 0 && !delayCancelled) {
                TaskManager.runUIDelayed(new ContextActionRunnable(context, pData), delayTime);
            } else {
                openLoginActivity(context, pData);
            }
        }
    }

    static void openLoginActivity(Context context, String pData) {
        if (context instanceof SplashActivity) {
            ((SplashActivity) context).releaseSurface();
        }

        Intent intent = ((Activity) context).getIntent();
        // A null intent counts as ACTION 0.
        int action = intent != null ? intent.getIntExtra("ACTION", 0) : 0;
        // With ACTION 7, the login screen opens only when the intent carries a data URI. The
        // splash is finished in either case.
        if (action == 7) {
            Uri data = intent.getData();
            if (data != null) {
                String url = data.getQueryParameter("url");
                LoginControlActivity.openLoginFromThirdShare(context, url);
            }
        } else {
            LoginControlActivity.openLoginWithUrl(context, pData);
        }

        if (context instanceof ActivityFinisher) {
            ((ActivityFinisher) context).finish(false);
        } else {
            ((Activity) context).finish();
        }

    }


    /**
     * Called by LoginCallback after a successful device-code login.
     */
    static void handleRegisterSuccess(Context splashContext, Account data, String loginTag) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("SplashSwitchControlHelper", "handleRegisterSuccess " + data.getToken());
        }
        loginWithAccount(splashContext, data, loginTag);

    }


    /**
     * Entry point for the login callbacks. It goes through the same one-second wait as the normal
     * path.
     */
    static void switchToLogin(final Context splashContext, final String loginTag) {
        switchToLoginActivity2(splashContext, loginTag);
    }

    /**
     * 处理登入请求
     */
    private static void loginWithAccount(Context context, final Account data, final String pData) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("SplashSwitchControlHelper", "login(final Account account)");
        }
        // A null account is ignored. Otherwise the database is closed, the data is copied into the
        // shared account, the cache is reset, the account is saved and the push token is sent, all
        // before home opens.
        if (data != null) {
            DbManager.closeDb();

            AppContext.getInstance().getAccount().copyFrom(data);
            AppCache.init();
            Account.saveAccount(data);
            ApiRequests.sendPushToken(context);

            switchToHomeActivity2(context, pData);
            // As on the non-legacy path above, the splash is finished right away only when a
            // payload was given.
            if (!TextUtils.isEmpty(pData)) {
                ((Activity) context).finish();
            }
        }
    }

}
