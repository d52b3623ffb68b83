/*
 * The about screen. Its title is a fixed prefix plus the app name, and it shows the app name and
 * version name joined by a space. Tapping the service text opens SettingAboutRightsActivity.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.Locale;

public class SettingAboutActivity extends TitleBarActivity {


    private TextView versionText;
    private TextView serviceText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about_yx);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        versionText = (TextView) findViewById(R.id.version_tv);
        serviceText = (TextView) findViewById(R.id.service_tv);

    }

    @Override
    protected void bindData() {
        super.bindData();
        String appName = AppInfoUtil.getString(R.string.app_name);
        String appVerName = AppInfoUtil.getString(R.string.app_ver_name);
        setTitleBarTitle("关于"+appName);
        // For example, an app named "Foo" with version "1.2" shows "Foo 1.2".
        versionText.setText(String.format(Locale.getDefault(),"%s %s",appName,appVerName));
    }

    @Override
    protected void setListener() {
        super.setListener();
        serviceText.setOnClickListener(this);

    }

    /**
     * Only service_tv is handled here. Other ids fall back to the base class handling done by
     * super.
     */
    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.service_tv:
                SettingAboutRightsActivity.start(this);
                break;
            default:
                break;
        }
    }
}
