/*
 * Download button of both download dialogs: it checks connectivity and the network type before any
 * download starts.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.view.View;

import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class UpdateNetworkClickListener implements View.OnClickListener {
    /** 更新Activity引用 */
    final SettingUpdateActivity activity;
    /** 内容对象 */
    final Context context;

    UpdateNetworkClickListener(SettingUpdateActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 判断网络情况
        if (!NetworkUtils.isNetworkConnected()) {
            // With no connection only a network error toast is shown, and the open dialog stays as
            // it is.
            ToastUtil.show(AppInfoUtil.getString2(R.string.net_error_tips));
            return;
        }
        // 移动网络情况提示
        if (NetworkUtils.isMobileNetwork()) {
            // On mobile data a size warning asks for confirmation first; any other connection
            // starts the download at once.
            activity.showMobileNetworkDialog(context);
        } else {
            activity.startDownload(context);
        }
    }
}
