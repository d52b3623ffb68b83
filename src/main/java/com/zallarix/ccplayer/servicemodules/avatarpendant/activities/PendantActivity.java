/*
 * Hosts a PendantFragment under a transparent status bar and forwards a chosen ShoppingModel to
 * it. start launches the activity from any Context. createFragment keeps the fragment it builds so
 * that onShoppingModelSelected can reach it later.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.avatarpendant.views.PendantFragment;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingModel;
import com.zallarix.util.AppLogger;
import com.gyf.barlibrary.ImmersionBar;

public class PendantActivity extends BaseActivityFragment {
    /**
     * Stays null until createFragment runs, so a selection that arrives earlier is ignored.
     */
    private PendantFragment pendantFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, PendantActivity.class);
        context.startActivity(intent);
    }

    /**
     * 头部透明状态栏
     */
    @Override
    protected void setStatusBar() {
        // Runs only above API 19, so on older devices the status bar is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                ImmersionBar.a(this)
                        .a(true, 0f).a(0.0f).a();
            } catch (Exception e) {
                // Any failure while styling the bar is swallowed, and it is logged only when
                // logging is on, so the screen still opens.
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }
    }

    @Override
    protected TitleBarFragment createFragment() {
        pendantFragment = new PendantFragment();
        return pendantFragment;
    }

    /**
     * Passes the model straight to the fragment, and does nothing if the fragment has not been
     * built yet.
     */
    public void onShoppingModelSelected(ShoppingModel shoppingModel) {
        if (pendantFragment != null) {
            pendantFragment.applyShoppingModel(shoppingModel);
        }
    }
}
