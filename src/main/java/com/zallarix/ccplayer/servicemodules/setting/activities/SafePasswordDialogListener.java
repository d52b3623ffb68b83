/*
 * Handles the confirm button of the password dialog on the safety settings screen, following the
 * same steps as the bind-account dialog. An empty entry shows a message. Otherwise the time is
 * stored in the static SettingBindAcctActivity.requestTime and a NetErrorTipRunnable is posted for
 * 10 seconds later. A progress dialog is then shown, and the trimmed password goes to
 * ApiRequests.changePassword with a SafePasswordVerifyCallback.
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

class SafePasswordDialogListener implements DialogInterface.OnClickListener{

    final SettingSafeActivity activity;
    final Context context;

    SafePasswordDialogListener(SettingSafeActivity activity, Context context){
        this.activity = activity;
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Emptiness is checked before trimming, so a password of only spaces passes here and is
        // sent as an empty string.
        if(TextUtils.isEmpty(activity.inputDialog.getEditText().getText().toString())){
            ToastUtil.showMessage(AppInfoUtil.getString2(R.string.password_is_empty));
        }else{
            ToastUtil.cancelToast();
            // This writes the bind-account activity's static requestTime, the same field that
            // NetTimeoutRunnable reads.
            SettingBindAcctActivity.requestTime = TimeUtils.getCurrentSeconds();
            Handler handler = new Handler();
            // The handler is bound to the looper of the thread running the click, so the runnable
            // is delivered on that same thread after 10000 ms.
            handler.postDelayed(new NetErrorTipRunnable(this), 10000L);

            activity.showProcessingDialog(true);
            // 发起API, 验证密码
            ApiRequests.changePassword(activity, activity.inputDialog.getEditText().getText().toString().trim(),
                    new SafePasswordVerifyCallback(this));
        }
    }
}
