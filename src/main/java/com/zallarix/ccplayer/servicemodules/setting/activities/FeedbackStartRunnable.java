/*
 * Runs on the UI thread after a screenshot is saved: it opens the feedback screen with the saved
 * image's output path, then closes the screenshot screen.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

/** 启动反馈 */
class FeedbackStartRunnable implements Runnable {
	/** 保存截屏任务 */
	final SaveScreenShotRunnable saveTask;

	FeedbackStartRunnable(SaveScreenShotRunnable saveTask) {
		this.saveTask = saveTask;
	}

	@Override
	public void run() {
		// 跳转到Feedback界面,然后结束当前Activity
		SettingFeedbackActivity.startWithScreenshot(saveTask.activity, 0,
				saveTask.activity.mosaicView.getOutPath());
		saveTask.activity.finish();
	}
}
