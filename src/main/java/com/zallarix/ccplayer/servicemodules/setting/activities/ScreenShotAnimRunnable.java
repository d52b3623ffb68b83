/*
 * Slides the screenshot screen's top and bottom bars back to their resting position over 200 ms.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.animation.ObjectAnimator;

/** 开启动画 */
class ScreenShotAnimRunnable implements Runnable {
	/** Activity对象 */
	final ScreenShotActivity activity;

	ScreenShotAnimRunnable(ScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cancelling first stops any running bar animation; each new animation starts from the
		// bar's current offset, so a half-hidden bar returns without jumping.
		activity.toolbarAnimator.cancel();
		activity.toolbarAnimator.playTogether(ObjectAnimator.ofFloat(activity.topBar, "translationY", activity.topBar
				.getTranslationY(), 0), ObjectAnimator.ofFloat(activity.bottomBar, "translationY", activity.bottomBar
				.getTranslationY(), 0));
		activity.toolbarAnimator.setDuration(200).start();
	}
}
