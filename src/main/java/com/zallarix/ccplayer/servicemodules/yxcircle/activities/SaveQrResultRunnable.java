/*
 * Runs on the UI thread after SaveQrRunnable and turns the status it left in lastRequestId into a
 * toast.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class SaveQrResultRunnable implements Runnable {

    final SaveQrRunnable task;

    SaveQrResultRunnable(SaveQrRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Code 2 means saving returned no path, and 3 means the file was saved, so the toast
        // appends qrCodeUrl. Any other value, which SaveQrRunnable sets as 1, means the file
        // already existed.
        switch (task.clickListener.activity.lastRequestId) {
            case 2:
                ToastUtil.showToast(AppInfoUtil.getString2(R.string.msg_photo_saved_failure));
                break;
            case 3:
                ToastUtil.showToast(AppInfoUtil.getString2(R.string.msg_photo_saved_to) + task.clickListener.activity.qrCodeUrl);
                break;
            default:
                ToastUtil.showToast("圈子二维码已存在");
                break;
        }
    }
}
