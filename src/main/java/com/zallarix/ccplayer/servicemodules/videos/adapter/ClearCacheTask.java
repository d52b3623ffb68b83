/*
 * Background job that removes the download task of each VideoCache in its list, empties
 * VideoCacheTable, and then, if the adapter still has a context, posts ClearCacheUiCallback
 * through runOnUiThread so the screen refreshes on the UI thread.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.database.VideoCacheTable;
import com.zallarix.ccplayer.servicemodules.videos.models.VideoCache;
import com.lzy.okserver.download.DownloadManager;

import java.util.List;

class ClearCacheTask implements Runnable {

	final VideoCacheAdapter adapter;
	/**
	 * Raw list, so each element is cast to VideoCache; an element of another type would throw
	 * ClassCastException.
	 */
	final List list;
	final DownloadManager downloadManager;

	ClearCacheTask(VideoCacheAdapter adapter, List list, DownloadManager downloadManager) {
		this.adapter = adapter;
		this.list = list;
		this.downloadManager = downloadManager;
	}

	@Override
	public void run() {
		int size = list.size();
		for (int i=0; i<size; i++) {
			VideoCache cache = (VideoCache) list.get(i);
			downloadManager.removeTask(cache.getDownloadInfo().getTaskKey(), true);
		}
		VideoCacheTable.clear();

		if (adapter.context != null) {
			((BaseActivity) adapter.context).runOnUiThread(new ClearCacheUiCallback(this));
		}
	}
}
