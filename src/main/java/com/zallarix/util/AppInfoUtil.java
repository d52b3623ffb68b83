package com.zallarix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.content.ContextCompat;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;

import java.security.MessageDigest;

/**
 * The app's resources, version and state, read through the application.
 */
public class AppInfoUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static String getString(int resId) {
        return AppContext.getInstance().getString(resId);
    }

    public static String getString2(int resId) {
        return AppContext.getInstance().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContext.getInstance(), resId);
    }

    /** The theme colour for an enabled control, grey for a disabled one. */
    public static int getThemeColor(boolean enabled) {
        // The enabled colour comes from the app configuration, not from resources.
        return enabled ? AppConfigManager.getInstance().getThemeColor() : getColor(R.color.cl_99);
    }

    /** True while an activity of the app is resumed. */
    public static boolean isAppInForeground() {
        AppContext app = AppContext.getInstance();
        // Also false before the application exists.
        return app != null && app.getCurrentActivity() != null;
    }

    public static int getVersionCode() {
        Context context = AppContext.getInstance();
        try {
            // Asked for the app's own package, so the fallback 0 should not be reached.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The MD5 (hex) of the first signature of the installed package, or "" when it is not installed. */
    public static String getSignatureMd5(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // A package with no signatures yields "" like a missing one.
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            // The first signature is the only one hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // For a byte, %02x prints its unsigned value, so each byte gives two characters
                // and 16 bytes give 32.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Opens WeChat when it is installed. */
    public static void openWeChat(Activity activity) {
        // Null when the package in WECHAT_PACKAGE is not installed or has no launcher entry, and
        // then nothing opens.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent != null) {
            // Opens the app in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /** Logs the error and reports it to the server. */
    public static void logError(Throwable e, String stackTrace) {
        // A null throwable is reported with the name "error".
        AppLogger.reportError(e == null ? "error" : e.getClass().getName(), stackTrace, "crash");
    }
}
