/*
 * On click, calls AppConfigManager.saveWxFollowQrCode with the stored context, then shows a common
 * dialog whose confirm button runs OpenWxSettingsClickListener; the context must be a BaseActivity
 * or the cast fails.
 */
package com.zallarix.ccplayer.servicemodules.config;

import android.content.Context;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class OpenWxHintClickListener implements View.OnClickListener {

    /**
     * Read later by OpenWxSettingsClickListener, which casts it to Activity.
     */
    final Context context;
    final AppConfigManager owner;

    OpenWxHintClickListener(AppConfigManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AppConfigManager.saveWxFollowQrCode(context);

        ((BaseActivity) context).showCommonDialog(AppInfoUtil.getString2(R.string.msg_open_wx_hint), null, null, null, "好的", new OpenWxSettingsClickListener(this));
    }

}
