/*
 * Shows a photo save's outcome: a failure toast when the returned path is null or empty, otherwise
 * the saved-to message followed by the file path.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.text.TextUtils;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class SaveResultToastTask implements Runnable {
    final String filePath;
    final SavePhotoTask saveTask;

    SaveResultToastTask(SavePhotoTask savePhotoTask, String str) {
        saveTask = savePhotoTask;
        filePath = str;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(AppInfoUtil.getString(R.string.msg_photo_saved_failure));
        } else {
            // The path is appended straight after the message text, with no separator added here.
            ToastUtil.showToast(AppInfoUtil.getString(R.string.msg_photo_saved_to) + filePath);
        }
    }
}
