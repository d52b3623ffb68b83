/*
 * Hosts the personal page by supplying a `MeFragment` built with `newInstance(true)` to
 * `BaseActivityFragment`. It also colours the status bar with the configured navigation background
 * colour.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.me.fragments.MeFragment;
import com.zallarix.util.AppLogger;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 个人 Activity
 */
public class MeActivity extends BaseActivityFragment {

    public static void start(Context context) {
        Intent intent = new Intent(context, MeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        MeFragment meFragment = MeFragment.newInstance(true);
        return meFragment;
    }

    @Override
    protected void setStatusBar() {
        // 沉浸式状态栏，使用导航栏背景色
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            try {
                ImmersionBar.a(this)
                        .a(AppConfigManager.getInstance().getNavigationBgColor())
                        .a(true, 0.4f)
                        .a();
            } catch (Exception exception){
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(getClassSimpleName(), exception);
                }
            }
        }
    }
}
