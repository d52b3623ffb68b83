package com.zallarix.ccplayer.servicemodules.shares;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zallarix.widget.util.ToastUtil;

/**
 * Outcome of a share to QQ: success is counted, cancel and error are told; the screen closes.
 */
public class QqShareCallback implements IUiListener {

    final ThirdPartyShareActivity activity;

    public QqShareCallback(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // Only completion is counted as a share, and every outcome finishes the activity.
        activity.onShareSuccess();
        activity.finish();
    }

    @Override
    public void onError(UiError error) {
        ToastUtil.show(activity, "分享失败");
        activity.finish();
    }

    @Override
    public void onCancel() {
        ToastUtil.show(activity, "分享取消");
        activity.finish();
    }
}
