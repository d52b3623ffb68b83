package com.zallarix.ccplayer.servicemodules.shares;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Receives the QQ result handed back through onActivityResult and closes the share screen.
 */
public class QqUiListener implements IUiListener {

    final ThirdPartyShareActivity activity;

    public QqUiListener(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        activity.onShareSuccess();
        activity.finish();
    }

    @Override
    public void onError(UiError error) {
        // Unlike QqShareCallback, error and cancel close the screen silently, without a toast.
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
