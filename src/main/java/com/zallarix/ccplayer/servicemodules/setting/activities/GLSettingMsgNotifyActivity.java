/*
 * Message notification settings screen that adds a caption under the receive-message switch. The
 * caption is one of four strings, picked by whether notifications are on and whether
 * AppConstants.isSupportedPlatform is true; toggling the switch saves the new state to AppSettings
 * and NotifyConfig.FLAG_ONE before the caption is updated.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.widget.TextView;

import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.common.NotifyConfig;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * 消息提醒
 */

public class GLSettingMsgNotifyActivity extends SettingMsgNotifyActivity {

    protected TextView receiveMessageText;

    @Override
    protected void findView() {
        super.findView();
        receiveMessageText = (TextView) findViewById(R.id.receive_new_message_tv);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // On open the caption follows NotifyConfig.FLAG_ONE: on gives the tips text and off the
        // advice text, each in its comic variant on a supported platform.
        if(NotifyConfig.FLAG_ONE) {
            receiveMessageText.setText(AppConstants.isSupportedPlatform() ?
                    AppInfoUtil.getString(R.string.receive_comic_new_msg_tips) : AppInfoUtil.getString(R.string.receive_new_msg_tips));
        } else {
            receiveMessageText.setText(AppConstants.isSupportedPlatform() ?
                    AppInfoUtil.getString(R.string.receive_comic_new_msg_advice_tips) : AppInfoUtil.getString(R.string.receive_new_msg_advice_tips));
        }
        setMsgNotifyState();
    }

    @Override
    protected void handleReceiveMessageChanged(boolean state) {
        AppSettings.setNewMsgNotice(receiveMessageSwitch.getSwitchState());
        NotifyConfig.FLAG_ONE = receiveMessageSwitch.getSwitchState();
        // Here the caption follows the state argument, while the saved values are read from the
        // switch itself.
        if(state) {
            receiveMessageText.setText(AppConstants.isSupportedPlatform() ?
                    AppInfoUtil.getString(R.string.receive_comic_new_msg_tips) : AppInfoUtil.getString(R.string.receive_new_msg_tips));
        } else {
            receiveMessageText.setText(AppConstants.isSupportedPlatform() ?
                    AppInfoUtil.getString(R.string.receive_comic_new_msg_advice_tips) : AppInfoUtil.getString(R.string.receive_new_msg_advice_tips));
        }
    }
}
