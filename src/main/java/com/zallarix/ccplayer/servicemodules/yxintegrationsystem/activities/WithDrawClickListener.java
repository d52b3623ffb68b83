/*
 * Starts WeChat authorization from a BaseWithDrawCashActivity. If WeChat is not installed it only
 * shows a toast. Otherwise it sets the activity's waitingWeChatAuth flag before calling
 * launchWeChatAuth, so the flag is already set when the auth flow begins.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.view.View;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class WithDrawClickListener implements View.OnClickListener {

    final BaseWithDrawCashActivity activity;

    WithDrawClickListener(BaseWithDrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.weChatInstalled) {
            ToastUtil.show(activity.getContext(), AppInfoUtil.getString2(R.string.withdraw_after_install_weixin));
            return;
        }
        activity.waitingWeChatAuth = true;
        activity.launchWeChatAuth();
    }
}
