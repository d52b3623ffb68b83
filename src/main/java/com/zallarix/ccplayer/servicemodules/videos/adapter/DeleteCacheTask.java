/*
 * Background job for one cache entry: it removes the download task by key, deletes the
 * VideoCacheTable row when recommend data exists, then posts DeleteCacheUiCallback through
 * runOnUiThread if the adapter still has a context.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.database.VideoCacheTable;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

class DeleteCacheTask implements Runnable {

	final VideoCacheAdapter adapter;
	final DownloadManager downloadManager;
	final DownloadInfo info;
	final RecommendData recommendData;

	DeleteCacheTask(VideoCacheAdapter adapter, DownloadManager manager, DownloadInfo info, RecommendData data) {
		this.adapter = adapter;
		this.downloadManager = manager;
		this.info = info;
		this.recommendData = data;
	}

	@Override
	public void run() {
		downloadManager.removeTask(info.getTaskKey(), true);
		// With no recommend data there is no id to delete by, so only the download task is removed
		// and the table is left as it is.
		if (recommendData != null) {
			VideoCacheTable.deleteById(recommendData.getId());
		}

		if (adapter.context != null) {
			((BaseActivity) adapter.context).runOnUiThread(new DeleteCacheUiCallback(this));
		}
	}
}
