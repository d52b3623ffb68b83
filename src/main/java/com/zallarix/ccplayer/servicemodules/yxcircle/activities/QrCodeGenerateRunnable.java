/*
 * Builds a QR bitmap from a fixed text in the background, sized to qrCodeIv, and stores it in the
 * activity's qrBitmap field. The display step and the later save step both read that field. On
 * success it hands off to QrCodeShowRunnable on the UI thread.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.servicemodules.yxcircle.QrCodeGenerator;
import com.zallarix.widget.util.ToastUtil;

class QrCodeGenerateRunnable implements Runnable {

    final QrCodeClickListener clickListener;

    QrCodeGenerateRunnable(QrCodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Uses the view's current width and height, so it depends on qrCodeIv having been laid
        // out.
        clickListener.activity.qrBitmap = QrCodeGenerator.createQrBitmap("测试生成圈子二维码",
                                                                         clickListener.activity
                                                                                 .qrCodeIv.getWidth
                                                                                 (),
                                                                         clickListener.activity
                                                                                 .qrCodeIv.getHeight
                                                                                 ());

        if (clickListener.activity.qrBitmap != null) {
            clickListener.activity.runOnUiThread(new QrCodeShowRunnable(this));
        } else {
            // A null bitmap means generation failed; only a toast follows and nothing is posted.
            ToastUtil.showToast("生成圈子二维码失败");
        }
    }
}
