/*
 * Runs on the UI thread after LoadLinkmanTask reads the share friends: it appends them to the
 * activity's list and attaches a new ShareFriendAdapter.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import com.zallarix.ccplayer.servicemodules.session.models.ShareFriend;

import java.util.ArrayList;

class AddLinkmanRunnable implements Runnable {
	final LoadLinkmanTask task;
	final ArrayList list;

	AddLinkmanRunnable(LoadLinkmanTask task, ArrayList list) {
		this.task = task;
		this.list = list;
	}

	@Override
	public void run() {
		// The blank first entry fills row 0, which SelectLinkmanActivity handles by opening the
		// contact picker rather than a friend.
		task.activity.friends.add(new ShareFriend());
		task.activity.friends.addAll(list);
		task.activity.adapter = new ShareFriendAdapter(task.activity.friends, task.activity);
		task.activity.listView.setAdapter(task.activity.adapter);
	}
}
