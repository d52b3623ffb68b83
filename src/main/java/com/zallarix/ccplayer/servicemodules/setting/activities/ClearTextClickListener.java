/*
 * Clears one of the two password fields on the set-password screen, picked by the id of the clear
 * icon that was tapped.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

import com.jiajiu.yxdm.R;

/** 清空按钮点击监听 */
class ClearTextClickListener implements View.OnClickListener {
    final SetPasswordActivity activity;

    ClearTextClickListener(SetPasswordActivity passwordActivity) {
        this.activity = passwordActivity;
    }

    @Override
    public void onClick(View v) {
        // A view with any other id falls through the switch and leaves both fields as they are.
        switch (v.getId()) {
            case R.id.delete_iv:
                activity.newPasswordEdit.setText("");
                break;
            case R.id.delete2_iv:
                activity.confirmPasswordEdit.setText("");
                break;
        }
    }
}
