/*
 * Runnable that shows the photo-save failure toast; SavePhotoTask posts it to the UI thread when
 * neither image URL yields a bitmap.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class SaveFailedToastTask implements Runnable {
    final SavePhotoTask saveTask;

    SaveFailedToastTask(SavePhotoTask savePhotoTask) {
        saveTask = savePhotoTask;
    }

    @Override
    public void run() {
        ToastUtil.showToast(AppInfoUtil.getString(R.string.msg_photo_saved_failure));
    }
}
