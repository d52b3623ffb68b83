/*
 * Runs when the user confirms deletion in the common dialog. It closes the dialog, shows a
 * progress dialog and sends the delete for the presenter's selected wall.
 */
package com.zallarix.ccplayer.servicemodules.photowall.presenter;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;

class PhotoWallDeleteConfirmListener implements View.OnClickListener {

	final PhotoWallMenuItemClickListener menuListener;

	PhotoWallDeleteConfirmListener(PhotoWallMenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(View v) {
		menuListener.presenter.view.dismissDialog();

		final int photoWallId = menuListener.presenter.selectedWall.getId();
		PhotoWallPresenterDeleteCallback callback = new PhotoWallPresenterDeleteCallback(this, photoWallId);
		menuListener.presenter.view.showProcessingDialog(false);

		// This uses the photo-wall super admin flag, the same one that decides whether the menu
		// offers delete; the admin call also sends the owner's uid.
		if (AppContext.getInstance().getAccount().isPWSuperAdmin()) {  //超级管理员
			ApiRequests.deleteByAdmin(menuListener.presenter.view.getContext(), menuListener.presenter.selectedWall.getUid(), photoWallId, 3, callback);
		} else {    //归属人
			ApiRequests.deletePhotoWall(menuListener.presenter.view.getContext(), photoWallId, callback);
		}

	}
}
