/*
 * Hosts a PrFragment with its back view shown, and on API levels above KitKat tints the status bar
 * with the configured navigation color. start opens this screen from a given context.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppLogger;
import com.gyf.barlibrary.ImmersionBar;

public class PrCommunityActivity extends BaseActivityFragment {

    public static void start(Context context) {
        Intent i = new Intent(context, PrCommunityActivity.class);
        context.startActivity(i);
    }


    @Override
    protected TitleBarFragment createFragment() {
        // Passing true makes the fragment show its back control, which closes it.
        return PrFragment.newInstance2(true);
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Styling errors are caught so they cannot stop the activity, and they are logged only
            // when debug logging is on.
            try {
                ImmersionBar.with(this).a(AppConfigManager.getInstance().getNavigationBgColor())
                        .a(true, 0.4f).a();
            } catch (Exception e) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(getClassSimpleName(), e);
                }
            }
        }
    }
}
