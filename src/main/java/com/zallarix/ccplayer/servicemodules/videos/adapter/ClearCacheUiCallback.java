/*
 * UI-thread step of ClearCacheTask: it reaches the adapter through the task and calls refresh on
 * its context, which the cast requires to be a VideosCacheActivity.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.ccplayer.servicemodules.videos.activities.VideosCacheActivity;

class ClearCacheUiCallback implements Runnable {

	final ClearCacheTask task;

	ClearCacheUiCallback(ClearCacheTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		((VideosCacheActivity) task.adapter.context).refresh();
	}
}
