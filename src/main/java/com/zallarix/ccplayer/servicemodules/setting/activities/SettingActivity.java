/*
 * A settings host activity that puts one of two settings fragments into R.id.root when its data is
 * bound. It reports that fragment's analytics title.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.setting.fragments.GLSettingFragment;
import com.zallarix.ccplayer.servicemodules.setting.fragments.SettingFragment;
import com.jiajiu.yxdm.R;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private BaseFragment contentFragment;
    public static void start(Context context){
        Intent intent = new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void bindData() {
        super.bindData();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // GLSettingFragment is used only when neither the test-server check nor the platform check
        // passes. Otherwise SettingFragment is used.
        if(!AppConstants.isTestServer() && !AppConstants.isSupportedPlatform()){
            contentFragment = new GLSettingFragment();
        } else {
            contentFragment = new SettingFragment();
        }

        transaction.replace(R.id.root,contentFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String getAnalyticsTitle() {
        // Before bindData runs, contentFragment is null and the class's simple name is reported
        // instead.
        return contentFragment != null ? contentFragment.getAnalyticsTitle() : getClassSimpleName();
    }
}
