/*
 * Keeps one process-wide holder for an UpdateModel, built lazily by double-checked locking in init
 * and returned by getInstance; the model stays null until setMUpdateModel stores one, and each
 * later call replaces it.
 */
package com.zallarix.ccplayer.app;

import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;

/**
 * app 升级
 */
public class AppUpdateManager {
    private static AppUpdateManager sInstance = null;

    protected static void init() {
        if (null == sInstance) {
            synchronized (AppUpdateManager.class) {
                if (null == sInstance) {
                    sInstance = new AppUpdateManager();
                }
            }
        }
    }

    public static AppUpdateManager getInstance() {
        init();
        return sInstance;
    }

    private UpdateModel mMUpdateModel;

    private AppUpdateManager(){}


    public UpdateModel getMUpdateModel() {
        return mMUpdateModel;
    }

    public void setMUpdateModel(UpdateModel mMUpdateModel) {
        this.mMUpdateModel = mMUpdateModel;
    }
}
