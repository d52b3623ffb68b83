/*
 * Runs when the delete prompt is confirmed: removes the currently shown image, and if none remain,
 * returns the removed indexes with RESULT_OK and closes the browser.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
	final DeletePhotoClickListener clickListener;
	DeleteConfirmClickListener(DeletePhotoClickListener deletePhotoClickListener) {
		clickListener = deletePhotoClickListener;
	}

	@Override
	public void onClick(View v) {
		clickListener.activity.removeImage(clickListener.activity.getCurrentIndex());

		// With images left, the browser stays open and no result is set yet.
		if (clickListener.activity.imageInfos.size() == 0) {
			Intent intent = new Intent();
			intent.putExtra("position", clickListener.activity.getRemovedIndexes());
			clickListener.activity.setResult(Activity.RESULT_OK, intent);
			clickListener.activity.finish();
		}
	}
}
