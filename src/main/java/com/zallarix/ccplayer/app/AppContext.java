package com.zallarix.ccplayer.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallarix.ccplayer.servicemodules.ScreenshotManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.multiprocess.MessengerService;
import com.zallarix.util.SecurityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The application: holds the signed-in account, the shared calendar and the activities that are
 * alive, and sets up the app's managers when the process starts.
 */
public class AppContext extends Application {

    private static AppContext sInstance;
    /** The app's id on the server, sent with requests as appId. */
    private static final int APP_ID = 1;

    /**
     * Weak references, so the list never keeps an activity in memory. Dead entries are dropped in
     * onActivityDestroyed and finishActivities.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> currentActivity;
    private Calendar calendar;
    private long startTime;
    private boolean needLogout;
    private RedPointManage redPointManage;

    public static AppContext getInstance() {
        return sInstance;
    }

    public static int getAppId() {
        return APP_ID;
    }

    /** The name of the process with the given pid, or "" when it is not found. */
    public static String getAppNameByPID(Context context, int pid) {
        return BaseApplicationLogic.getAppNameByPID(context, pid);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run by the later steps can reach this application through
        // getInstance().
        sInstance = this;
        startTime = System.currentTimeMillis();
        calendar = Calendar.getInstance();
        redPointManage = new RedPointManage();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Guarded so the shared image loader is initialised only once per process.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        MessengerService.initApplicationLogic(this);
    }

    public Account getAccount() {
        return AccountManager.getInstance().getAccount();
    }

    public void setAccount(Account account) {
        AccountManager.getInstance().setAccount(account);
    }

    /** The signed-in account's uid, 0 when there is none. */
    public int getAccountUid() {
        Account account = getAccount();
        // Unlike AccountManager.getAccountId(), which gives -1, no account gives 0 here. A uid of
        // zero or below is returned as stored.
        return account == null ? 0 : account.getUid();
    }

    /** Runs the task on the background executor. */
    public void executeTask(Runnable task) {
        TaskManager.getInstance().executeTask(this, task);
    }

    public RedPointManage getRedPointManage() {
        return redPointManage;
    }

    public boolean isNeedLogout() {
        return needLogout;
    }

    public void setNeedLogout(boolean needLogout) {
        this.needLogout = needLogout;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /** When this process started (ms). */
    public long getStartTime() {
        return startTime;
    }

    /** The device code the server gave this device, kept in the settings; null before there is one. */
    public String getDeviceCode() {
        return SecurityUtil.getDeviceInfo(this);
    }

    public void initDownloadManager() {
        BaseApplicationLogic.initDownloadManager(this);
    }

    public ScreenshotManager getScreenshotHelper() {
        return ScreenshotManager.create();
    }

    public boolean isAppMainProcess() {
        // True only when this process's name equals the package name. A process with a suffixed
        // name, or a pid that is not found (""), gives false.
        return getPackageName().equals(getAppNameByPID(this, android.os.Process.myPid()));
    }

    /** The activity that was resumed last and is not paused, or null. */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** Finishes every activity that is alive and stops the background tasks. */
    public void quit() {
        finishActivities();
        TaskManager.getInstance().quit();
    }

    /** Finishes every activity that is alive. */
    public void finishActivities() {
        // Iterates a copy so that entries removed by onActivityDestroyed while finishing cannot
        // upset the loop.
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Entries are dropped even for activities still finishing. Their later onActivityDestroyed
        // finds nothing to remove.
        activities.clear();
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the paused activity is the recorded one, so a newer resumed
            // activity is kept.
            if (getCurrentActivity() == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Walks backwards so removing index i leaves the indexes still to visit unchanged. It
            // also drops entries whose activity has been collected.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i).get();
                if (a == null || a == activity) {
                    activities.remove(i);
                }
            }
        }
    }
}
