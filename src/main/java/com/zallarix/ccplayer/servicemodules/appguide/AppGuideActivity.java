/*
 * Hosts the app guide screen. start launches it with a plain intent, and createFragment supplies
 * the AppGuideFragment that holds the pager. On API levels above KITKAT, setStatusBar sets the
 * stable-layout system UI flag and applies an ImmersionBar chain.
 */
package com.zallarix.ccplayer.servicemodules.appguide;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.util.AppLogger;
import com.gyf.barlibrary.ImmersionBar;

public class AppGuideActivity extends BaseActivityFragment {

    public static void start(Context context) {
        Intent starter = new Intent(context, AppGuideActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected TitleBarFragment createFragment() {
        return new AppGuideFragment();
    }

    @Override
    protected void setStatusBar() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Failures while configuring the system bars are swallowed and logged only when
            // logging is enabled, so the guide still opens.
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                ImmersionBar.a(this).a(true, 0f).a(0f).a();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }
    }
}
