package com.zallarix.ccplayer.app;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import android.app.ActivityManager;
import android.content.Context;

import com.lzy.okserver.download.DownloadManager;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.network.api.NetStateChangeReceiver;
import com.zallarix.util.AppLogger;
import com.zallarix.util.cache.AppCache;

import java.util.List;

/**
 * What the application does when its process starts: it sets up the app-wide managers, the
 * tables of the local database (AppManager), the app's event bus subscriber and the receiver that
 * tells the screens of network changes.
 */
public class BaseApplicationLogic {

    private AppContext application;

    public void init(AppContext application) {
        this.application = application;
        AppLogger.initLogger();
        // Installed right after the logger, so it is in place for every later step.
        CrashHandler.getInstance().init(application);
        // Called only to create the task manager now, before anything queues work.
        TaskManager.getInstance();
        AppUpdateManager.init();
        BackgroundAndForegroundManager.init();
        // Created for its construction only, and the instance is not kept.
        new AppManager();
        AppConfigManager.getInstance().loadConfig();
        AppCache.init();
        CommonEventBusManager.init();
        NetStateChangeReceiver.register(application);
    }

    public AppContext getApplication() {
        return application;
    }

    /** Downloads of the signed-in account go to the app's download folder. */
    static void initDownloadManager(AppContext application) {
        DownloadManager.getInstance().setTargetFolder(StoragePaths.getDownloadDir());
    }

    /** The name of the process with the given pid, or "" when it is not found. */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No activity manager or no process list gives the same "" as a pid that is not found.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
