/*
 * Keeps the army-head browser's progress bar in step with one image load: shown when loading
 * starts, hidden when it completes, fails or is cancelled, with an error toast added on failure.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.graphics.Bitmap;
import android.view.View;

import com.zallarix.widget.util.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ArmyHeadLoadingListener implements ImageLoadingListener {
    final BrowserArmyHeadActivity activity;

    ArmyHeadLoadingListener(BrowserArmyHeadActivity browserArmyHeadActivity) {
        activity = browserArmyHeadActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The toast is shown before the bar is hidden, whatever the FailReason; the reason is not
        // inspected.
        ToastUtil.showErrorToast("加载失败");
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
