/*
 * Installs the already downloaded package without closing the update screen; the version type 2
 * dialog uses it, so that dialog's screen stays open behind the installer.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.view.View;

import com.zallarix.util.install.ApkInstaller;

import java.io.File;

class InstallClickListener implements View.OnClickListener {
    /**
     * 更新Activity引用
     */
    final SettingUpdateActivity activity;
    /**
     * 内容对象
     */
    final Context context;
    /**
     * Target path of the finished download, wrapped in a new File on each tap.
     */
    final String apkPath;

    InstallClickListener(SettingUpdateActivity activity, Context context, String apkPath) {
        this.activity = activity;
        this.context = context;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(View v) {
        ApkInstaller.install(context, new File(apkPath));
    }
}
