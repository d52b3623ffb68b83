/*
 * Installs the package at the stored path and then closes the update screen, so a single tap on
 * the version type 1 install prompt both starts the install and ends the flow.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.view.View;

import com.zallarix.util.install.ApkInstaller;

import java.io.File;

class InstallAndFinishListener implements View.OnClickListener {
    /**
     * 更新Activity引用
     */
    final SettingUpdateActivity activity;
    /**
     * 内容对象
     */
    final Context context;
    /**
     * Target path of the finished download, taken from its download record.
     */
    final String filePath;

    InstallAndFinishListener(SettingUpdateActivity activity, Context context, String filePath) {
        this.activity = activity;
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        ApkInstaller.install(context, new File(filePath));
        activity.finish();
    }
}
