/*
 * Shows a single switch that reads and writes the audio mode value in AppSettings.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.AppSwitchButton;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class SettingChatActivity extends TitleBarActivity implements AppSwitchButton.OnSwitchListener {
    private AppSwitchButton switchButton;

    public static void startChatSettings(Context context) {
        Intent intent = new Intent(context, SettingChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_chat);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);

        switchButton = (AppSwitchButton) findViewById(R.id.user_receiver_check_btn);
    }

    @Override
    protected void bindData() {
        setTitleBarTitle(AppInfoUtil.getString2(R.string.chat));
        // Any non-zero stored mode shows the switch as on.
        switchButton.setSwitchState(AppSettings.getAudioMode() != 0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        switchButton.setOnSwitchListener(this);
    }


    @Override
    public void onSwitch(AppSwitchButton btn, boolean state) {
        // On stores 2 and off stores 0, so bindData shows the same state next time.
        AppSettings.setAudioMode(state ? 2 : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
