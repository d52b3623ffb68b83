/*
 * Saves the edited screenshot; on success it posts a task to the UI thread that opens feedback,
 * otherwise it toasts an error and closes the screen.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.widget.util.ToastUtil;

/** 保存截屏 */
class SaveScreenShotRunnable implements Runnable {
	/** Activity对象 */
	final ScreenShotActivity activity;

	/**
	 * 保存截屏构造方法
	 * 
	 * @param activity
	 *            Activity对象
	 */
	SaveScreenShotRunnable(ScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.mosaicView.save()) {
			activity.runOnUiThread(new FeedbackStartRunnable(this));
		} else {
			// 显示错误提示消息
			ToastUtil.show("图片保存失败。");
			activity.finish();
		}
	}
}
