/*
 * Runs on the UI thread and puts the generated qrBitmap into qrCodeIv, reached through the
 * generating task and its click listener.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

class QrCodeShowRunnable implements Runnable {

    final QrCodeGenerateRunnable task;

    QrCodeShowRunnable(QrCodeGenerateRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.clickListener.activity.qrCodeIv.setImageBitmap(task.clickListener.activity.qrBitmap);
    }
}
