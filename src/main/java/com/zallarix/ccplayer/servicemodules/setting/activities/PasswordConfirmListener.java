/*
 * Handles the confirm button of the bind-account password dialog. An empty entry only shows a
 * message. Otherwise the listener records the current time in the static
 * SettingBindAcctActivity.requestTime and schedules NetTimeoutRunnable for 10 seconds later. It
 * then shows a progress dialog and sends the trimmed password through ApiRequests.changePassword
 * with a PasswordConfirmCallback.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

    final SettingBindAcctActivity activity;
    final Context context;

    PasswordConfirmListener(SettingBindAcctActivity activity, Context context){
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Emptiness is checked on untrimmed text, so an entry of only spaces passes this check and
        // is sent as an empty string after trimming below.
        if(TextUtils.isEmpty(activity.passwordDialog.getEditText().getText().toString())){
            ToastUtil.showMessage(AppInfoUtil.getString2(R.string.password_is_empty));
        }else{
            ToastUtil.cancelToast();
            SettingBindAcctActivity.requestTime = TimeUtils.getCurrentSeconds();
            // new Handler() binds to the calling thread's looper, which is the UI thread where
            // dialog clicks arrive, so the timeout also runs there.
            Handler handler = new Handler();
            // 10000 ms later NetTimeoutRunnable shows the error toast if requestTime is still
            // positive.
            handler.postDelayed(new NetTimeoutRunnable(this), 10000L);
            activity.showProcessingDialog(true);
            // 发起API, 验证密码
            ApiRequests.changePassword(activity, activity.passwordDialog.getEditText().getText().toString().trim(),
                    new PasswordConfirmCallback(this));
        }
    }
}
