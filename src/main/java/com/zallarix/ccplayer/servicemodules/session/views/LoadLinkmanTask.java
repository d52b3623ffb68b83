/*
 * Background job for SelectLinkmanActivity: reloads the contact cache when it is empty, reads
 * share friends from WhisperDao, and posts them to the UI thread through AddLinkmanRunnable.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.session.models.ShareFriend;

import java.util.ArrayList;

class LoadLinkmanTask implements Runnable {

	final SelectLinkmanActivity activity;

	LoadLinkmanTask(SelectLinkmanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//初始化缓存
		if (CommonDataManager.getInstance().isContactEmpty()) {
			CommonDataManager.getInstance().reload();
		}
		ArrayList<ShareFriend> list = WhisperDao.getShareFriends();
		// Views may only be touched on the UI thread, hence the hand-off.
		activity.runOnUiThread(new AddLinkmanRunnable(this, list));
	}
}
