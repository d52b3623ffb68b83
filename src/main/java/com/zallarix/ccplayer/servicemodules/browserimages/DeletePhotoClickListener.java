/*
 * On click, asks for confirmation through the activity's common dialog; the confirm handler
 * receives this listener to reach the activity.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.view.View;

import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class DeletePhotoClickListener implements View.OnClickListener {
	final  BrowserPublishLargeImagesActivity activity;

	DeletePhotoClickListener(BrowserPublishLargeImagesActivity browserPublishLargeImagesActivity) {
		activity = browserPublishLargeImagesActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showCommonDialog(AppInfoUtil.getString(R.string.ask_delete_photo), new DeleteConfirmClickListener(this));
	}
}
