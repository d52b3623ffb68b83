/*
 * Sends the delete request for the picture on the detail pager's current page, after closing the
 * confirm dialog and showing a progress dialog.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;

class PhotoWallDeleteClickListener implements View.OnClickListener {

	final PhotoWallDetailActivity activity;

	PhotoWallDeleteClickListener(PhotoWallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog();

		final int photoWallId = activity.wallList.get(activity.viewPager.getCurrentItem()).getId();
		PhotoWallDeleteCallback callback = new PhotoWallDeleteCallback(this, photoWallId);
		activity.showProcessingDialog();

		// A super admin goes through the admin delete call, which also sends the owner's uid;
		// anyone else deletes as the owner.
		if (AppContext.getInstance().getAccount().isSuperAdmin()) {  //超级管理员
			ApiRequests.deleteByAdmin(activity, activity.wallList.get(activity.viewPager.getCurrentItem()).getUid(), photoWallId, 3, callback);
		} else {    //归属人
			ApiRequests.deletePhotoWall(activity, photoWallId, callback);
		}
	}

}
