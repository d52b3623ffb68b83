/*
 * Holds app-wide values as public static fields that are not final, so any code can reassign them
 * at runtime. It also has static helpers that either return fixed literals or read
 * AppConfigManager's main-app flag. The package-name lookup also depends on the AppContext
 * singleton.
 */
package com.zallarix.ccplayer.cache;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;

import java.util.concurrent.TimeUnit;

/**
 * 
 * @ClassName: AppConstants
 * @Description: 常量管理
 */
public class AppConstants {

    public static long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
    public static int CODE_PRIMARY = 1000;
    public static int CODE_SECONDARY = 1001;
    public static int STATE_ENABLED = 1;
    public static int STATE_DISABLED = 0;
    public static int STATE_ON = 1;
    public static int STATE_NONE = 0;
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    public static String MODE_ONE = "1";
    public static String MODE_TWO = "2";
    public static String MODE_THREE = "3";
    public static String APP_KEY = "YOUR_APP_KEY";

    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public static int LEVEL_THREE = 3;


    public AppConstants() {

    }

    /**
     * Returns AppConfigManager's isMainApp result unchanged, the same value that isSearchAllGames
     * returns.
     */
    public static boolean isTestServer() {
        return AppConfigManager.getInstance().isMainApp();
    }

    public static boolean isSupportedPlatform() {
        return true;
    }

    /** The main app covers every game, so its search is not scoped to the selected one. */
    public static boolean isSearchAllGames() {
        return AppConfigManager.getInstance().isMainApp();
    }

    public static boolean isLegacyMode() {
        return false;
    }


    /**
     * Uses the running context's package name only when an AppContext instance exists and
     * isTestServer is false; otherwise it returns the fixed literal.
     */
    public static String getAppPackageName() {
        if (null != AppContext.getInstance() && !isTestServer()) {
            return AppContext.getInstance().getPackageName();
        }
        return "com.jiajiu.youxin";
    }

    public static String getPlatformName() {
        return "Android";
    }



    /**
     * Returns the same literal that the APP_KEY field starts with, but reassigning APP_KEY does
     * not change this result.
     */
    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }

}
