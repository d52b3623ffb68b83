/*
 * Single-fragment activity that hosts YXBenefitsFragment. Above KitKat, onCreate also sets a
 * stable-layout flag on the decor view and configures ImmersionBar.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.util.AppLogger;
import com.gyf.barlibrary.ImmersionBar;

public class YXBenefitsActivity extends BaseActivityFragment {


    public static void start(Context context) {
        context.startActivity(new Intent(context, YXBenefitsActivity.class));
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Only defers to the base class; no extras are read here.
        super.getIntentData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar setup runs only on API levels above KitKat (19); on 19 and lower the window
        // keeps its default look.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                ImmersionBar.with(this).a(true, 0.0F).a(0.0F).a();
            } catch (Exception e) {
                if(AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }
    }

    @Override
    protected TitleBarFragment createFragment() {
        return new YXBenefitsFragment();
    }
}
