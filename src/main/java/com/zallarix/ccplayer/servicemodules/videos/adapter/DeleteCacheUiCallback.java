/*
 * UI-thread step of DeleteCacheTask that calls refresh on the adapter's context, which the cast
 * requires to be a VideosCacheActivity.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.ccplayer.servicemodules.videos.activities.VideosCacheActivity;

class DeleteCacheUiCallback implements Runnable {

	final DeleteCacheTask task;

	DeleteCacheUiCallback(DeleteCacheTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		((VideosCacheActivity) task.adapter.context).refresh();
	}
}
