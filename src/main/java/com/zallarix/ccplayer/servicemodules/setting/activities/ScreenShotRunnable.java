/*
 * Hides the screenshot screen's top and bottom bars when run, by calling its hideBars method.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

/** 隐藏工具栏 */
class ScreenShotRunnable implements Runnable {
	/** Activity对象 */
	final ScreenShotActivity activity;

	ScreenShotRunnable(ScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideBars();
	}
}
